package unnamed;

/**
 * Rodzaj rekordu z kasy: pusty (koniec danych) albo z danymi.
 */
public enum RecordKind {
    /**
     * An EMPTY record carries no data and is always the last one read.
     */
    EMPTY,
    DATA
}
