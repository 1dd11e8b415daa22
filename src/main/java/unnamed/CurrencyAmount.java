package unnamed;

/**
 * Kwoty wpłaty albo wypłaty w jednej walucie, z formami płatności.
 */
public interface CurrencyAmount {

    Currency getCurrency();

    Transaction getRate();

    Transaction getTotal();

    Transaction getTotalInCurrency();

    Transaction getChange();

    Transaction getChangeInCurrency();

    PaymentFormAmount[] getPaymentForms();
}
