package pl.com.galnolix.pcpos7.application.main;

/**
 * Rodzaj sklepu z ustawień (Store/Type).
 */
public enum StoreType {
    Standard,
    MiniMarket
}
