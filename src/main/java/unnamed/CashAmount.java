package unnamed;

/**
 * Kwota gotówki w walucie domyślnej, wpłacona albo wypłacona przy zmianie kasjera.
 */
public class CashAmount implements CurrencyAmount, PaymentFormAmount {

    private final Currency currency;
    private final Transaction amount;

    public CashAmount(Currency currency, Transaction amount) {
        this.currency = currency;
        this.amount = amount;
    }

    /** Kwoty wpisane przez operatora: pusty tekst to brak kwot, przecinek działa jak kropka. */
    public static CurrencyAmount[] parse(String text) throws NumberFormatException {
        if (text == null || text.trim().isEmpty()) {
            return new CurrencyAmount[0];
        }
        Transaction amount = TransactionField.parse(text.replace(',', '.')).scaled(TransactionField.AMOUNT, 2);
        return new CurrencyAmount[] { new CashAmount(Currencies.getDefault(), amount) };
    }

    @Override
    public Currency getCurrency() {
        return currency;
    }

    @Override
    public Transaction getRate() {
        return TransactionField.valueOf(1);
    }

    @Override
    public Transaction getTotal() {
        return amount;
    }

    @Override
    public Transaction getTotalInCurrency() {
        return amount;
    }

    @Override
    public Transaction getChange() {
        return TransactionField.ZERO;
    }

    @Override
    public Transaction getChangeInCurrency() {
        return TransactionField.ZERO;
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
    public Transaction getValue() {
        return amount;
    }

    @Override
    public Transaction getValueInCurrency() {
        return amount;
    }

    @Override
    public CurrencyNominal[] getNominals() {
        return null;
    }
}
