package unnamed;

/**
 * Błąd operacji na produkcie; detail to opcjonalny opis szczegółów.
 */
class ProductException extends Exception {

    private final String detail;

    ProductException(String message) {
        this(message, null, null);
    }

    ProductException(String message, String detail, Throwable cause) {
        super(message, cause);
        this.detail = detail;
    }

    String getDetail() {
        return detail;
    }
}
