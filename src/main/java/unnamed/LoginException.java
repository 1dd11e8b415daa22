/*
 * Checked exception that carries a LoginError reason along with its own message, which need not
 * match the reason's text.
 */
package unnamed;

public class LoginException extends Exception {

    private final LoginError error;

    public LoginException(LoginError error, String message) {
        super(message);
        this.error = error;
    }

    public LoginError getError() {
        return error;
    }
}
