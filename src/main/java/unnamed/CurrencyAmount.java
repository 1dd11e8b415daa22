package unnamed;

/**
 * Kwoty wpłaty albo wypłaty w jednej walucie, z formami płatności.
 */
public interface CurrencyAmount {

    /**
     * The currency that all amounts in this object are in.
     */
    Currency getCurrency();

    Decimal getRate();

    Decimal getTotal();

    Decimal getTotalInCurrency();

    Decimal getChange();

    Decimal getChangeInCurrency();

    PaymentFormAmount[] getPaymentForms();
}
