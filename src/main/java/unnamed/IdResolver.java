package unnamed;

/**
 * Zamienia identyfikatory liczbowe z parametrów na klucze rekordów.
 */
public final class IdResolver {

    private static final IdResolver INSTANCE = new IdResolver();

    private IdResolver() {
    }

    public static IdResolver instance() {
        return INSTANCE;
    }

    public ValueKey resolve(int id) {
        // Creates a new key on every call, even for an id seen before.
        return new ValueKey(id);
    }
}
