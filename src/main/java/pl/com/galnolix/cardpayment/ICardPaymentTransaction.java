package pl.com.galnolix.cardpayment;

/**
 * Operacja na terminalu płatniczym zlecona przez edytor płatności kartą.
 */
public interface ICardPaymentTransaction {

    /**
     * Takes the operation and amount from the editor and reports the result through the editor's
     * setters.
     */
    void executePayment(ICardPaymentEditor editor);

    boolean isLastTransactionAvailable();
}
