/*
 * Checked exception for card payment failures, with a message and optionally the underlying cause.
 */
package pl.com.galnolix.cardpayment;

public class ECardPaymentException extends Exception {

    public ECardPaymentException(String message) {
        super(message);
    }

    public ECardPaymentException(String message, Throwable cause) {
        super(message, cause);
    }
}
