package unnamed;

/** The payment server could not be reached. */
public class ConnectionException extends Exception {

    /**
     * The message says why the payment server could not be reached.
     */
    public ConnectionException(String message) {
        super(message);
    }
}
