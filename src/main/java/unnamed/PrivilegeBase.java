/*
 * Static factories for roles and privileges, plus four shift privileges built once when the class
 * loads. Each factory call makes a new object, and Privilege defines no equals, so two privileges
 * created with the same name are distinct instances.
 */
package unnamed;

/**
 * Tworzy role i uprawnienia; uprawnienia zmian, które może mieć operator.
 */
public abstract class PrivilegeBase {

    public static final Privilege SERVICE_SHIFT = createPrivilege("ServiceShift");
    public static final Privilege CASHIER_SHIFT = createPrivilege("CashierShift");
    public static final Privilege SUPERVISOR_SHIFT = createPrivilege("SupervisorShift");
    public static final Privilege MANAGER_SHIFT = createPrivilege("ManagerShift");

    public static Role createRole(String code, String label) {
        return new Role(code, label);
    }

    public static Privilege createPrivilege(String name) {
        return new Privilege(name);
    }
}
