/*
 * Checked exception holding only a message, with no cause attached.
 */
package unnamed;

public class ShiftCloseException extends Exception {

    public ShiftCloseException(String message) {
        super(message);
    }
}
