package unnamed;

/**
 * Uchwyt dostępu stanowiska do zmian.
 */
public interface ShiftSessionHandle {

    void close();
}
