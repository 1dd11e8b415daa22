/*
 * Serves both as a whole currency amount and as its own single payment form, since getPaymentForms
 * returns this object. The rate is always 1, change is always zero, and the in-currency values
 * equal the plain ones.
 */
package unnamed;

/**
 * Kwota gotówki w walucie domyślnej, wpłacona albo wypłacona przy zmianie kasjera.
 */
public class CashAmount implements CurrencyAmount, PaymentFormAmount {

    private final Currency currency;
    private final Decimal amount;

    public CashAmount(Currency currency, Decimal amount) {
        this.currency = currency;
        this.amount = amount;
    }

    /** Kwoty wpisane przez operatora: pusty tekst to brak kwot, przecinek działa jak kropka. */
    public static CurrencyAmount[] parse(String text) throws NumberFormatException {
        // Null or blank input gives an empty array, not a zero amount.
        if (text == null || text.trim().isEmpty()) {
            return new CurrencyAmount[0];
        }
        // Text that does not parse throws NumberFormatException to the caller, and the amount
        // always gets the default currency.
        Decimal amount = DecimalField.parse(text.replace(',', '.')).scaled(DecimalField.AMOUNT, 2);
        return new CurrencyAmount[] { new CashAmount(Currencies.getDefault(), amount) };
    }

    @Override
    public Currency getCurrency() {
        return currency;
    }

    @Override
    public Decimal getRate() {
        return DecimalField.valueOf(1);
    }

    @Override
    public Decimal getTotal() {
        return amount;
    }

    @Override
    public Decimal getTotalInCurrency() {
        return amount;
    }

    @Override
    public Decimal getChange() {
        return DecimalField.ZERO;
    }

    @Override
    public Decimal getChangeInCurrency() {
        return DecimalField.ZERO;
    }

    @Override
    public PaymentFormAmount[] getPaymentForms() {
        return new PaymentFormAmount[] { this };
    }

    @Override
    public PaymentFormInfo getPaymentForm() {
        return () -> "Gotówka";
    }

    @Override
    public String getDescription() {
        return "Gotówka " + currency.getCode();
    }

    @Override
    public Decimal getValue() {
        return amount;
    }

    @Override
    public Decimal getValueInCurrency() {
        return amount;
    }

    @Override
    public CurrencyNominal[] getNominals() {
        // Returns null rather than an empty array, so callers must check before iterating.
        return null;
    }
}
