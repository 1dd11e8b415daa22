package unnamed;

/**
 * Urządzenie fiskalne typu LP.
 */
public interface LpFiscalDevice extends FiscalDevice {
}
