package pl.com.galnolix.pcpos7.application.main;

/**
 * Tryb otwieranej sesji operatora.
 */
public enum SessionMode {
    CASHIER_FULL,
    CASHIER_SERVICE,
    SERVICE,
    SUPERVISOR,
    GASTRO_CASHIER
}
