package unnamed;

/**
 * Użytkownik potwierdzający działanie: klucz i rola.
 */
public interface Authorizer {

    ValueKey getKey();

    Role getRole();
}
