package pl.com.galnolix.pcpos7.application.main;

/**
 * Ustawienia wyszukiwania klientów (sekcja Customers): tryb 0 kod równy, 1 kod zaczynający się od
 * podanego; zakres 0 kody kart, 1 kody kart i kody klientów.
 */
final class SearchSettings {

    private SearchSettings() {
    }

    static int customerSearchMode() {
        // A missing setting gives 0. A non-numeric value throws NumberFormatException, and the
        // same applies to SearchScope.
        return Integer.parseInt(AppContext.settings().get("Customers", "SearchMode", "0"));
    }

    static int customerSearchScope() {
        return Integer.parseInt(AppContext.settings().get("Customers", "SearchScope", "0"));
    }
}
