package unnamed;

/**
 * Sprawdza uprawnienia użytkowników do działań.
 */
public interface PrivilegeChecker {

    void start() throws Exception;

    /** Zezwala na działanie albo prosi innych użytkowników o potwierdzenie. */
    boolean authorize(Privilege privilege, String code, UserSource source);

    Access accessOf(Privilege privilege);

    void setDelegate(Authorizer authorizer);
}
