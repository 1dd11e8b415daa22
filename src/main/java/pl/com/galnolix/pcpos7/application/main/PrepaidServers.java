/*
 * Extra prepaid servers: entries to list and a lookup of a server by its name.
 */
package pl.com.galnolix.pcpos7.application.main;

import java.util.Collection;

import unnamed.PrepaidServer;
import unnamed.PrepaidServerEntry;

/**
 * Dodatkowe serwery prepaid, według nazwy.
 */
public interface PrepaidServers {

    Collection<PrepaidServerEntry> getEntries();

    PrepaidServer getServer(String name);
}
