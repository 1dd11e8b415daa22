package unnamed;

/**
 * Stała wartość jako źródło wartości.
 */
public class TransactionValueSource implements ValueSource {

    private final Transaction value;

    public TransactionValueSource(Transaction value) {
        this.value = value;
    }

    @Override
    public Transaction getValue() {
        return value;
    }
}
