package unnamed;

/**
 * Kolejni użytkownicy pytani o potwierdzenie.
 */
public interface UserIterator {

    /** Identyfikator kolejnego użytkownika; wyjątek kończy pytanie. */
    String next() throws PrivilegeException, DatabaseException;
}
