package pl.com.galnolix.pcpos7.application.main;

import unnamed.LoginResult;
import unnamed.VerifiedOperator;

/**
 * Próba logowania: operator sprawdzony hasłem albo kartą, null dopóki sprawdzenie się nie uda.
 */
class LoginAttempt {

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

    LoginResult verify(String operatorId, char[] password) {
        throw new UnsupportedOperationException("Czeka na bazę operatorów");
    }

    LoginResult verifyCard(char[] magCode) {
        throw new UnsupportedOperationException("Czeka na bazę operatorów");
    }

    VerifiedOperator getVerifiedOperator() {
        return operator;
    }
}
