package unnamed;

/**
 * Sprawdza, czy klucz spełnia warunek.
 */
interface ValueMatcher {

    /**
     * A predicate over a single key; it declares no checked exceptions.
     */
    boolean matches(ValueKey key);
}
