package pl.com.galnolix.pcpos7.application.main;

import unnamed.Privilege;
import unnamed.PrivilegeBase;

/**
 * Tworzy uprawnienia tak jak PrivilegeBase.createPrivilege.
 */
final class PrivilegeFactory {

    private PrivilegeFactory() {
    }

    static Privilege create(String name) {
        return PrivilegeBase.createPrivilege(name);
    }
}
