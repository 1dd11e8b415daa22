package unnamed;

/** A payment session step that failed or is not allowed; its message is shown to the operator. */
public class OperationException extends Exception {

    /**
     * PaymentActions shows getMessage directly to the operator in a dialog.
     */
    public OperationException(String message) {
        super(message);
    }

    public OperationException(String message, Throwable cause) {
        super(message, cause);
    }
}
