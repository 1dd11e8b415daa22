package unnamed;

/**
 * Otwarta zmiana operatora.
 */
public interface OperatorShift {

    /** Klucz rekordu zmiany. */
    ValueKey getKey();
}
