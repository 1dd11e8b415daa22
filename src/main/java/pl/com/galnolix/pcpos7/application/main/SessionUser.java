package pl.com.galnolix.pcpos7.application.main;

import unnamed.Role;
import unnamed.ValueKey;

/**
 * Użytkownik bieżącej sesji: klucz i rola.
 */
public interface SessionUser {

    ValueKey key();

    Role role();
}
