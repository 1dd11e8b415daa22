/*
 * Checked exception for a privilege failure, carrying only a message.
 */
package unnamed;

public class PrivilegeException extends Exception {

    public PrivilegeException(String message) {
        super(message);
    }
}
