package pl.com.galnolix.pcpos7.application.main;

import unnamed.CurrencyAmount;

/**
 * Odpowiedź okna otwierania zmiany.
 */
public interface ShiftOpenResponse {

    ShiftOpenType getType();

    /** Wpłaty na otwarcie zmiany; tablica pusta, gdy ich nie ma. */
    CurrencyAmount[] getCurrencies();
}
