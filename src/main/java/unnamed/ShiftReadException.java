/*
 * Checked exception holding only a message, with no cause attached.
 */
package unnamed;

public class ShiftReadException extends Exception {

    public ShiftReadException(String message) {
        super(message);
    }
}
