package pl.com.galnolix.pcpos7.application.main;

/**
 * Dane stanowiska w bazie: zmiany kasjerów, konfiguracja operatora i numer sesji.
 */
public interface DataModule {

    Shifts getShifts();

    OperatorConfig getOperatorConfig();

    int getSessionToken();
}
