package unnamed;

/**
 * Źródło wartości pozycji.
 */
public interface ValueSource {

    Transaction getValue();
}
