package pl.com.galnolix.pcpos7.application.main;

import unnamed.MissingDataException;

/**
 * Stan sesji użytkowników stanowiska.
 */
public interface UserSession {

    /** Bieżący użytkownik; MissingDataException, gdy nikt nie jest zalogowany. */
    SessionUser user() throws MissingDataException;
}
