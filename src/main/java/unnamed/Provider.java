package unnamed;

/**
 * Źródło rekordów jednej tabeli kasy. Zwraca bieżący rekord albo rekord pusty, nigdy null.
 */
public interface Provider {

    /**
     * Never returns null; with no current record it returns an empty one.
     */
    Record read(DeviceModule module) throws CommandException;
}
