package pl.com.galnolix.cardpayment;

/**
 * Błąd drukarki podczas wydruku potwierdzeń i raportów płatności kartą.
 */
public class ECardPaymentPrinterException extends Exception {

    /**
     * Checked, and kept separate from ECardPaymentException, so printer faults are caught on their
     * own.
     */
    public ECardPaymentPrinterException(String message) {
        super(message);
    }

    public ECardPaymentPrinterException(String message, Throwable cause) {
        super(message, cause);
    }
}
