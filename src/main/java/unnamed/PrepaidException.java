/*
 * Checked exception with only a message, declared by PrepaidServer.login.
 */
package unnamed;

public class PrepaidException extends Exception {

    public PrepaidException(String message) {
        super(message);
    }
}
