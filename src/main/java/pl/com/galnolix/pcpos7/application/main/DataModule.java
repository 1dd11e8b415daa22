package pl.com.galnolix.pcpos7.application.main;

import unnamed.DatabaseException;
import unnamed.NotFoundException;
import unnamed.UserException;
import unnamed.VerifiedOperator;

/**
 * Dane stanowiska w bazie: zmiany kasjerów, operatorzy, konfiguracja operatora i numer sesji.
 */
public interface DataModule {

    Shifts getShifts();

    OperatorConfig getOperatorConfig();

    /**
     * DatabaseDataModule gives the same number for the whole run after its first read.
     */
    int getSessionToken();

    /** Operator o podanym kodzie, gdy hasło się zgadza. */
    VerifiedOperator findOperator(String code, char[] password) throws NotFoundException, UserException, DatabaseException;

    /** Operator o podanym kodzie karty. */
    VerifiedOperator findOperatorByCard(String cardCode) throws NotFoundException, DatabaseException;
}
