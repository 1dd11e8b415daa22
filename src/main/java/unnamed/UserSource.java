package unnamed;

/**
 * Źródło użytkowników pytanych o potwierdzenie działania.
 */
public interface UserSource {

    /**
     * Callers stop asking for confirmation when next() throws.
     */
    UserIterator iterator();
}
