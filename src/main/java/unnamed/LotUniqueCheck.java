package unnamed;

/**
 * Sprawdzanie niepowtarzalności numeru partii; w konfiguracji kody 0, 1 i 2 w tej kolejności.
 */
enum LotUniqueCheck {
    /**
     * LotSettingsImpl maps the codes explicitly; NO is also its default.
     */
    NO,
    YES_WARNING,
    YES
}
