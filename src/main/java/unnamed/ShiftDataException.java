/*
 * Checked exception holding only a message, with no cause attached.
 */
package unnamed;

public class ShiftDataException extends Exception {

    public ShiftDataException(String message) {
        super(message);
    }
}
