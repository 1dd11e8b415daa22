/*
 * Checked exception holding only a message, with no cause attached.
 */
package unnamed;

public class ShiftOpenException extends Exception {

    public ShiftOpenException(String message) {
        super(message);
    }
}
