package unnamed;

/**
 * Kategorie do wyboru w filtrze; dopasowanie wskazuje kategorie już użyte.
 */
interface CategorySource {

    /** Usuwa dopasowanie. */
    void reset();

    void setMatcher(ValueMatcher matcher);

    /**
     * Positions 0 to size()-1 index getKey, getName and isMatched.
     */
    int size();

    ValueKey getKey(int i);

    String getName(int i);

    /** Czy dopasowanie wskazuje kategorię o pozycji i. */
    boolean isMatched(int i);
}
