/*
 * Prepaid server connection: login with operator details, access level and session token, then
 * logout.
 */
package unnamed;

/**
 * Serwer doładowań prepaid.
 */
public interface PrepaidServer {

    void login(String operatorCode, int accessLevel, String firstName, String lastName, int sessionToken) throws PrepaidException;

    void logout();
}
