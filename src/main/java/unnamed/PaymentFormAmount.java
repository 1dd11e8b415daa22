package unnamed;

/**
 * Kwota jednej formy płatności w walucie.
 */
public interface PaymentFormAmount {

    PaymentFormInfo getPaymentForm();

    String getDescription();

    Decimal getValue();

    /**
     * Amount in the form's currency, alongside the plain getValue.
     */
    Decimal getValueInCurrency();

    /** Nominały albo null. */
    CurrencyNominal[] getNominals();
}
