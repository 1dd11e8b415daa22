package unnamed;

/**
 * Połączenie z usługą monitorowania stanowisk.
 */
public final class MonitorSetup {

    private MonitorSetup() {
    }

    public static void configure(String address, int port, String station) {
        throw new UnsupportedOperationException("Czeka na usługę monitorowania");
    }
}
