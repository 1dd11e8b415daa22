/*
 * Holds the registered role order in one static array, replaced whole by each register call.
 */
package pl.com.galnolix.pos72db;

import unnamed.Role;

/**
 * Role użytkowników w porządku od najniższej.
 */
public final class RoleRegistry {

    private static Role[] roles = new Role[0];

    private RoleRegistry() {
    }

    public static synchronized void register(Role[] sortedRoles) {
        roles = sortedRoles.clone();
    }
}
