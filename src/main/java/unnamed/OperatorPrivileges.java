package unnamed;

/**
 * Uprawnienia operatora.
 */
public interface OperatorPrivileges {

    /**
     * Checks one privilege at a time; matches compares whole sets.
     */
    boolean has(Privilege privilege);

    /** Te same uprawnienia co other. */
    boolean matches(OperatorPrivileges other) throws ConfigException;
}
