/*
 * Checked exception holding only a message, with no cause attached.
 */
package unnamed;

public class UserException extends Exception {

    public UserException(String message) {
        super(message);
    }
}
