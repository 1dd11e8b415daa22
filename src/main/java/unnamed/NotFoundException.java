/*
 * Checked exception for a missing item, with a message and an optional cause.
 */
package unnamed;

public class NotFoundException extends Exception {

    public NotFoundException(String message) {
        super(message);
    }

    public NotFoundException(String message, Throwable cause) {
        super(message, cause);
    }
}
