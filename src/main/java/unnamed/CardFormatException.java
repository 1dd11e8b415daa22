/*
 * Checked exception with a message, thrown when extracting a customer code fails.
 */
package unnamed;

public class CardFormatException extends Exception {

    public CardFormatException(String message) {
        super(message);
    }
}
