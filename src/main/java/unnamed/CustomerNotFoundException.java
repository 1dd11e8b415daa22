/*
 * Thrown by customer lookup when no customer matches the card code.
 */
package unnamed;

public class CustomerNotFoundException extends Exception {

    public CustomerNotFoundException(String message) {
        super(message);
    }
}
