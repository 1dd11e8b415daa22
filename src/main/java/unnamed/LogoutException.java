/*
 * Checked logout failure with one of two forms: a LogoutError reason with no message, or a message
 * and cause with a null reason.
 */
package unnamed;

public class LogoutException extends Exception {

    private final LogoutError error;

    public LogoutException(LogoutError error) {
        this.error = error;
    }

    public LogoutException(String message, Throwable cause) {
        super(message, cause);
        this.error = null;
    }

    /** Przyczyna wylogowania odmówionego albo null przy błędzie. */
    public LogoutError getError() {
        return error;
    }
}
