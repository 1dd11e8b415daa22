package pl.com.galnolix.pcpos7.application.main;

import java.util.logging.Level;

import unnamed.DatabaseException;
import unnamed.LoginResult;
import unnamed.NotFoundException;
import unnamed.UserException;
import unnamed.VerifiedOperator;

/**
 * Próba logowania: operator sprawdzony hasłem albo kartą, null dopóki sprawdzenie się nie uda.
 */
class LoginAttempt {

    /**
     * Package-private fields, so the owning controller can set them directly.
     */
    final OperatorSessionController owner;
    VerifiedOperator operator = null;
    boolean cancelled = false;
    boolean startScreenRequested = false;

    LoginAttempt(OperatorSessionController owner) {
        this.owner = owner;
    }

    boolean isCancelled() {
        return cancelled;
    }

    boolean isStartScreenRequested() {
        return startScreenRequested;
    }

    /** Sprawdza kod i hasło operatora w bazie; przy powodzeniu ustawia operatora próby. */
    LoginResult verify(String operatorId, char[] password) {
        // Any exception from the lookup becomes Refused, with only its message logged at INFO.
        // Without an exception the result is OK, and operator holds whatever the lookup returned.
        try {
            operator = AppContext.getDataModule().findOperator(operatorId, password);
            return LoginResult.OK;
        } catch (NotFoundException | UserException | DatabaseException e) {
            AppContext.getLogger().log(Level.INFO, e.getMessage());
            return LoginResult.Refused;
        }
    }

    /** Sprawdza kod karty operatora w bazie; przy powodzeniu ustawia operatora próby. */
    LoginResult verifyCard(char[] magCode) {
        try {
            // The card code is passed on as a String.
            operator = AppContext.getDataModule().findOperatorByCard(new String(magCode));
            return LoginResult.OK;
        } catch (NotFoundException | DatabaseException e) {
            AppContext.getLogger().log(Level.INFO, e.getMessage());
            return LoginResult.Refused;
        }
    }

    VerifiedOperator getVerifiedOperator() {
        return operator;
    }
}
