package pl.com.galnolix.pcpos7.application.main;

/**
 * Ustawienia wyszukiwania klientów.
 */
final class SearchSettings {

    private SearchSettings() {
    }

    static int customerSearchMode() {
        throw new UnsupportedOperationException("Czeka na ustawienia wyszukiwania klientów");
    }

    static int customerSearchScope() {
        throw new UnsupportedOperationException("Czeka na ustawienia wyszukiwania klientów");
    }
}
