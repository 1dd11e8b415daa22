package pl.com.galnolix.pcpos7.application.main;

import unnamed.CurrencyAmount;

/**
 * Wypłata na zamknięcie zmiany podana przez operatora.
 */
public interface ShiftCloseParameters {

    boolean isCancelled();

    boolean hasPayout();

    CurrencyAmount[] getCurrencies();
}
