package unnamed;

/**
 * Uprawnienie do działania, rozpoznawane po nazwie.
 */
public class Privilege {

    private final String name;

    /**
     * Outside the package, only PrivilegeBase.createPrivilege can create one.
     */
    Privilege(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
