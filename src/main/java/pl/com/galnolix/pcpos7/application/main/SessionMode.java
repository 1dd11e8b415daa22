package pl.com.galnolix.pcpos7.application.main;

/**
 * Tryb otwieranej sesji operatora, z opisem na ekranie sesji.
 */
public enum SessionMode {
    /**
     * The label prefixes the session text, so SERVICE shows "Serwis: " before the operator info.
     */
    CASHIER_FULL("Zmiana kasjera"),
    CASHIER_SERVICE("Zmiana serwisowa kasjera"),
    SERVICE("Serwis"),
    SUPERVISOR("Nadzorca"),
    GASTRO_CASHIER("Kasjer gastronomii");

    final String label;

    SessionMode(String label) {
        this.label = label;
    }
}
