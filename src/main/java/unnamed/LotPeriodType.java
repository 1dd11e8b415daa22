package unnamed;

/**
 * Obsługa partii; w konfiguracji lotSupportType 1 to okres otwarty, inna liczba zamknięty.
 */
enum LotPeriodType {
    /**
     * LotSettingsImpl maps code 1 to PERIOD_OPEN and defaults to PERIOD_CLOSED.
     */
    PERIOD_OPEN,
    PERIOD_CLOSED
}
