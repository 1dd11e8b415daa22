package unnamed;

/**
 * Wybór partii przy rozchodzie; w konfiguracji kody 0, 1 i 2 w tej kolejności.
 */
enum LotSelectionMode {
    /**
     * LotSettingsImpl maps the codes with explicit switch cases, not by ordinal.
     */
    NO_ALWAYS_BY_FIFO,
    YES_ALWAYS_ALLOW_CHANGE,
    YES_ONLY_FOR_REQUEST
}
