package unnamed;

/**
 * Źródło wartości pozycji.
 */
public interface ValueSource {

    /**
     * May be called repeatedly; TransactionValueSource returns the same value every time.
     */
    Decimal getValue();
}
