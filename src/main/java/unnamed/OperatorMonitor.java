package unnamed;

/**
 * Usługa monitorowania stanowisk.
 */
public interface OperatorMonitor {

    void setOperator(int operatorId);
}
