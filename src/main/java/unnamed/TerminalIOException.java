/*
 * Checked exception for terminal connection errors, carrying a message and an optional cause.
 */
package unnamed;

/**
 * Błąd połączenia z terminalem płatniczym.
 */
class TerminalIOException extends Exception {

    TerminalIOException(String message) {
        super(message);
    }

    TerminalIOException(String message, Throwable cause) {
        super(message, cause);
    }
}
