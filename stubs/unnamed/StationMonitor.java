// Zastępuje usługę monitorowania stanowisk: przyjmuje jej adres i stanowisko oraz bieżącego operatora i zapisuje stan w dzienniku programu.
package unnamed;

import pl.com.galnolix.pcpos7.application.main.AppContext;

public class StationMonitor implements OperatorMonitor {

    private String address = null;
    private int port = 0;
    private String station = null;
    private int operatorId = 0;

    @Override
    public synchronized void setOperator(int operatorId) {
        this.operatorId = operatorId;
        report();
    }

    @Override
    public synchronized void configure(String address, int port, String station) {
        this.address = address;
        this.port = port;
        this.station = station;
        report();
    }

    private void report() {
        if (address != null) {
            // Only logged here; no connection to the address and port is made.
            AppContext.getLogger().info("Monitor " + address + ":" + port + ": stanowisko " + station + ", operator " + operatorId);
        }
    }
}
