package unnamed;

/**
 * Urządzenie fiskalne.
 */
public interface FiscalDevice {
}
