package pl.com.galnolix.pcpos7.application.main;

/**
 * Koszyk ekranu sprzedaży.
 */
public interface Cart {
}
