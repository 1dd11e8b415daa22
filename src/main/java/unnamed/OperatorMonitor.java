package unnamed;

/**
 * Usługa monitorowania stanowisk.
 */
public interface OperatorMonitor {

    /**
     * Identifies the operator by an int, not by a ValueKey.
     */
    void setOperator(int operatorId);

    /** Adres usługi i stanowisko, o którym monitor ją informuje. */
    void configure(String address, int port, String station);
}
