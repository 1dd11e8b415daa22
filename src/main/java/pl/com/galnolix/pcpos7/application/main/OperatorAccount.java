/*
 * Holds an immutable operator record built from stored fields, with its shift privileges fixed at
 * construction from the access level. Password checks compare the typed characters with the stored
 * password. The privilege set is wrapped in a ShiftPrivileges object that answers membership
 * questions and compares itself with another ShiftPrivileges.
 */
package pl.com.galnolix.pcpos7.application.main;

import java.util.Arrays;
import java.util.Set;

import unnamed.ConfigException;
import unnamed.Language;
import unnamed.OperatorPrivileges;
import unnamed.Privilege;
import unnamed.PrivilegeBase;
import unnamed.ValueKey;
import unnamed.VerifiedOperator;

/**
 * Operator z tabeli operators. Poziom dostępu daje uprawnienia zmian: kasjer (0) CASHIER_SHIFT,
 * nadzorca (1) także SUPERVISOR_SHIFT, menadżer (2) także MANAGER_SHIFT, serwis (3) SERVICE_SHIFT.
 */
class OperatorAccount implements VerifiedOperator {

    private final long id;
    private final String code;
    private final String firstName;
    private final String lastName;
    private final Language language;
    private final int accessLevel;
    private final String password;
    private final ShiftPrivileges privileges;

    OperatorAccount(long id, String code, String firstName, String lastName, Language language, int accessLevel, String password) {
        this.id = id;
        this.code = code;
        this.firstName = firstName;
        this.lastName = lastName;
        this.language = language;
        this.accessLevel = accessLevel;
        this.password = password;
        this.privileges = new ShiftPrivileges(privilegesOf(accessLevel));
    }

    boolean hasPassword(char[] typed) {
        // Compares character by character and the lengths must match, so a typed prefix of the
        // password fails, and a null typed array does not match.
        return Arrays.equals(password.toCharArray(), typed);
    }

    /**
     * Each level maps to a fixed immutable set. Level 2 gets cashier and manager shifts but not
     * supervisor, and any level outside 0 to 3, including a negative one, gets an empty set, so
     * has returns false for every privilege.
     */
    private static Set<Privilege> privilegesOf(int level) {
        switch (level) {
            case 0:
                return Set.of(PrivilegeBase.CASHIER_SHIFT);
            case 1:
                return Set.of(PrivilegeBase.CASHIER_SHIFT, PrivilegeBase.SUPERVISOR_SHIFT);
            case 2:
                return Set.of(PrivilegeBase.CASHIER_SHIFT, PrivilegeBase.MANAGER_SHIFT);
            case 3:
                return Set.of(PrivilegeBase.SERVICE_SHIFT);
            default:
                return Set.of();
        }
    }

    @Override
    public ValueKey getId() {
        return new ValueKey(id);
    }

    @Override
    public int getNumericId() {
        // The narrowing cast keeps the low 32 bits, so an id of 2147483648 becomes -2147483648.
        return (int) id;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getFirstName() {
        return firstName;
    }

    @Override
    public String getLastName() {
        return lastName;
    }

    @Override
    public String getDisplayInfo(boolean full) {
        // With full set, the code comes first: code "K1" with names "A" and "B" gives "K1 A B",
        // otherwise "A B".
        return full ? code + " " + firstName + " " + lastName : firstName + " " + lastName;
    }

    @Override
    public Language getLanguage() {
        return language;
    }

    @Override
    public int getAccessLevel() {
        return accessLevel;
    }

    @Override
    public OperatorPrivileges getPrivileges() {
        return privileges;
    }

    private static final class ShiftPrivileges implements OperatorPrivileges {

        private final Set<Privilege> privileges;

        ShiftPrivileges(Set<Privilege> privileges) {
            this.privileges = privileges;
        }

        @Override
        public boolean has(Privilege privilege) {
            return privileges.contains(privilege);
        }

        @Override
        public boolean matches(OperatorPrivileges other) throws ConfigException {
            // Privileges from another implementation cannot be compared and raise ConfigException
            // instead of returning false.
            if (!(other instanceof ShiftPrivileges)) {
                throw new ConfigException("Nieporównywalne uprawnienia operatorów");
            }
            // Set equality ignores order, so two level 1 accounts match, while a level 0 and a
            // level 1 account do not.
            return privileges.equals(((ShiftPrivileges) other).privileges);
        }
    }
}
