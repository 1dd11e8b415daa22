package unnamed;

/**
 * Kwota jednej formy płatności w walucie.
 */
public interface PaymentFormAmount {

    PaymentFormInfo getPaymentForm();

    String getDescription();

    Transaction getValue();

    Transaction getValueInCurrency();

    /** Nominały albo null. */
    CurrencyNominal[] getNominals();
}
