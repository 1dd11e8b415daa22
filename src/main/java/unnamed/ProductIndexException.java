package unnamed;

class ProductIndexException extends Exception {

    ProductIndexException(String message) {
        super(message);
    }

    ProductIndexException(String message, Throwable cause) {
        super(message, cause);
    }
}
