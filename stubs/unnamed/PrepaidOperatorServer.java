// Zastępuje serwer doładowań prepaid w części logowania operatora: pamięta zalogowanego operatora i jego sesję.
package unnamed;

import pl.com.galnolix.pcpos7.application.main.AppContext;

/**
 * Logins are only kept in memory and logged, never sent to any prepaid server.
 */
public class PrepaidOperatorServer implements PrepaidServer {

    private final String name;
    private String operator = null;

    public PrepaidOperatorServer(String name) {
        this.name = name;
    }

    @Override
    public synchronized void login(String operatorCode, int accessLevel, String firstName, String lastName, int sessionToken) {
        operator = operatorCode + " " + firstName + " " + lastName + " (poziom " + accessLevel + ", sesja " + sessionToken + ")";
        AppContext.getLogger().info("Serwer prepaid " + name + ": zalogowano operatora " + operator);
    }

    @Override
    public synchronized void logout() {
        AppContext.getLogger().info("Serwer prepaid " + name + ": wylogowano operatora " + operator);
        operator = null;
    }
}
