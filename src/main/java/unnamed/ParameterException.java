/*
 * Checked exception for a bad parameter, with a message and an optional cause.
 */
package unnamed;

public class ParameterException extends Exception {

    public ParameterException(String message) {
        super(message);
    }

    public ParameterException(String message, Throwable cause) {
        super(message, cause);
    }
}
