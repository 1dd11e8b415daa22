package unnamed;

import pl.com.galnolix.pcpos7.application.main.AppContext;

/**
 * Połączenie z usługą monitorowania stanowisk.
 */
public final class MonitorSetup {

    private MonitorSetup() {
    }

    /** Przekazuje adres usługi i stanowisko monitorowi programu. */
    public static void configure(String address, int port, String station) {
        // Delegates to the program-wide monitor; nothing is checked or stored here.
        AppContext.getMonitor().configure(address, port, station);
    }
}
