/*
 * Checked exception built from a message, optionally with a cause.
 */
package unnamed;

class CategoryException extends Exception {

    CategoryException(String message) {
        super(message);
    }

    CategoryException(String message, Throwable cause) {
        super(message, cause);
    }
}
