/*
 * Connects operator sessions to the authorization framework. user wraps the logged-in operator,
 * authorizerFor looks up a confirming operator by identifier and by the password from the
 * supplier, and onAuthorized records each granted privilege in the event log. Both users are
 * OperatorUser objects, whose role is derived from the operator's access level through
 * PrivilegeController.
 */
package pl.com.galnolix.pcpos7.application.main;

import java.util.function.Supplier;

import unnamed.AuthCallback;
import unnamed.Authorizer;
import unnamed.DatabaseException;
import unnamed.MissingDataException;
import unnamed.NotFoundException;
import unnamed.Operator;
import unnamed.Privilege;
import unnamed.Role;
import unnamed.SessionException;
import unnamed.UserException;
import unnamed.ValueKey;

/**
 * Użytkownicy autoryzacji to operatorzy: bieżący operator sesji i operator potwierdzający działanie
 * swoim hasłem; rola operatora wynika z jego poziomu dostępu. Autoryzacje trafiają do dziennika
 * zdarzeń.
 */
class OperatorAuthorization implements AuthCallback, UserSession {

    private final OperatorSessionController sessions;
    private final Supplier<char[]> passwords;

    /** passwords daje hasło podane z identyfikatorem użytkownika potwierdzającego. */
    OperatorAuthorization(OperatorSessionController sessions, Supplier<char[]> passwords) {
        this.sessions = sessions;
        this.passwords = passwords;
    }

    @Override
    public SessionUser user() throws MissingDataException {
        try {
            return new OperatorUser(sessions.getCurrentSession().getOperator());
        } catch (SessionException e) {
            // A missing current session is rethrown as MissingDataException with the original
            // exception as its cause.
            throw new MissingDataException(e.getMessage(), e);
        }
    }

    /** Kod bieżącego operatora albo null, gdy nikt nie jest zalogowany. */
    String operatorCode() {
        try {
            return sessions.getCurrentSession().getOperator().getCode();
        } catch (SessionException e) {
            // Unlike user, this swallows the failure and returns null, so the authorization
            // predicate still runs when nobody is logged in.
            return null;
        }
    }

    @Override
    public Authorizer authorizerFor(String userId) throws NotFoundException, UserException {
        try {
            // The password is taken from the supplier at call time, so the dialog must already
            // hold the confirming user's entry.
            return new OperatorUser(AppContext.getDataModule().findOperator(userId, passwords.get()));
        } catch (DatabaseException e) {
            // Database failures are rethrown as NotFoundException, keeping the original exception
            // as the cause.
            throw new NotFoundException(e.getMessage(), e);
        }
    }

    @Override
    public void onAuthorized(Privilege privilege, ValueKey userKey, String code) {
        AppContext.getEventLog().authorized(code, privilege.getName(), userKey);
    }

    private static final class OperatorUser implements SessionUser, Authorizer {

        private final Operator operator;

        OperatorUser(Operator operator) {
            this.operator = operator;
        }

        @Override
        public ValueKey getKey() {
            return operator.getId();
        }

        @Override
        public Role getRole() {
            // Role is recomputed from the access level on every call, not stored.
            return PrivilegeController.roleFromLevel(operator.getAccessLevel());
        }

        /**
         * key and role delegate to getKey and getRole, so one object serves as both SessionUser
         * and Authorizer.
         */
        @Override
        public ValueKey key() {
            return getKey();
        }

        @Override
        public Role role() {
            return getRole();
        }
    }
}
