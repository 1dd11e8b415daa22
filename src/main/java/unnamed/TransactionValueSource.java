/*
 * ValueSource that returns the Decimal given at construction on every call.
 */
package unnamed;

/**
 * Stała wartość jako źródło wartości.
 */
public class TransactionValueSource implements ValueSource {

    private final Decimal value;

    public TransactionValueSource(Decimal value) {
        this.value = value;
    }

    @Override
    public Decimal getValue() {
        return value;
    }
}
