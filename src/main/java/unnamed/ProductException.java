package unnamed;

/**
 * Błąd operacji na produkcie; opcjonalny opis szczegółów (detail) dochodzi do komunikatu.
 */
class ProductException extends Exception {

    ProductException(String message) {
        this(message, null, null);
    }

    ProductException(String message, String detail, Throwable cause) {
        // A null or empty detail leaves the message as is; message "A" with detail "B" gives "A:
        // B".
        super(detail == null || detail.isEmpty() ? message : message + ": " + detail, cause);
    }
}
