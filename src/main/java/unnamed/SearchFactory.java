package unnamed;

/**
 * Tworzy wyszukiwania klientów.
 */
public final class SearchFactory {

    private SearchFactory() {
    }

    public static Search create(String code, int mode, int scope) {
        throw new UnsupportedOperationException("Czeka na wyszukiwanie klientów");
    }
}
