package unnamed;

/**
 * Kategorie do wyboru w filtrze; dopasowanie wskazuje kategorie już użyte.
 */
interface CategorySource {

    void reset();

    void setMatcher(ValueMatcher matcher);

    ValueKey getKey(int i);
}
