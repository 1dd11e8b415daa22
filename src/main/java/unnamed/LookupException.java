/*
 * Checked exception that always carries a message and an underlying cause.
 */
package unnamed;

public class LookupException extends Exception {

    public LookupException(String message, Throwable cause) {
        super(message, cause);
    }
}
