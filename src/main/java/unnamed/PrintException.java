/*
 * Checked printing failure with a message and, optionally, its underlying cause.
 */
package unnamed;

public class PrintException extends Exception {

    public PrintException(String message) {
        super(message);
    }

    public PrintException(String message, Throwable cause) {
        super(message, cause);
    }
}
