/*
 * Checked exception for absent data, built from a message and optionally a cause.
 */
package unnamed;

public class MissingDataException extends Exception {

    public MissingDataException(String message) {
        super(message);
    }

    public MissingDataException(String message, Throwable cause) {
        super(message, cause);
    }
}
