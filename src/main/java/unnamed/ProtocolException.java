package unnamed;

/** The payment server's reply broke the protocol. */
public class ProtocolException extends Exception {

    public ProtocolException(String message) {
        super(message);
    }
}
