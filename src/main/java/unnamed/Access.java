package unnamed;

/**
 * Dostęp do działania: od razu albo po autoryzacji.
 */
public enum Access {
    AVAILABLE,
    AUTORIZATION
}
