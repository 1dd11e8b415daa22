package unnamed;

/** The payment server refused a call with an error code and its details. */
public class ServerException extends Exception {

    /**
     * The server's error code is kept apart from the message text.
     */
    private final int code;
    private final String details;

    public ServerException(String message, int code, String details) {
        super(message);
        this.code = code;
        this.details = details;
    }

    public int getCode() {
        return code;
    }

    /** Details of the error, e.g. the field corrections sent with error 701. */
    public String getDetails() {
        return details;
    }
}
