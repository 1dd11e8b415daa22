/*
 * Checked exception that carries only a message and no cause.
 */
package unnamed;

public class ImportException extends Exception {

    public ImportException(String message) {
        super(message);
    }
}
