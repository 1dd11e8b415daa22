package unnamed;

/**
 * Sekcja pliku zadania.
 */
public enum TaskType {
    /**
     * Reordering these constants changes their ordinal() and compareTo results.
     */
    UNKNOWN,
    REPORT,
    PROGRAMMING,
    EXPORT
}
