/*
 * Creates one PrepaidOperatorServer per comma-separated name and keeps them in a LinkedHashMap, so
 * entries come back in the order the names were given.
 */
package pl.com.galnolix.pcpos7.application.main;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.PrepaidOperatorServer;
import unnamed.PrepaidServer;
import unnamed.PrepaidServerEntry;

/**
 * Dodatkowe serwery prepaid wymienione w ustawieniach (Prepaid/Servers, nazwy po przecinku).
 */
class PrepaidServerList implements PrepaidServers {

    private final Map<String, PrepaidServer> servers = new LinkedHashMap<String, PrepaidServer>();

    PrepaidServerList(String names) {
        // Names are trimmed and blanks are skipped, so "a, ,b," gives servers a and b; a repeated
        // name replaces the earlier server but keeps its first position.
        for (String name : names.split(",")) {
            if (!name.trim().isEmpty()) {
                servers.put(name.trim(), new PrepaidOperatorServer(name.trim()));
            }
        }
    }

    @Override
    public Collection<PrepaidServerEntry> getEntries() {
        Collection<PrepaidServerEntry> entries = new ArrayList<PrepaidServerEntry>();
        for (String name : servers.keySet()) {
            // Each entry is a lambda that returns its name, captured once per loop pass.
            entries.add(() -> name);
        }
        return entries;
    }

    @Override
    public PrepaidServer getServer(String name) {
        // Returns null for a name that was not configured.
        return servers.get(name);
    }
}
