package pl.com.galnolix.pcpos7.application.main;

/**
 * Stan ekranu sprzedaży.
 */
public interface Status {
}
