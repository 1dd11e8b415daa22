/*
 * Checked exception with a message only, thrown by ItemFormat.apply.
 */
package unnamed;

public class FormatException extends Exception {

    public FormatException(String message) {
        super(message);
    }
}
