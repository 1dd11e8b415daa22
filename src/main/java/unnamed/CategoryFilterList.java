package unnamed;

/**
 * Filtr listy produktów złożony z warunków kategorii.
 */
interface CategoryFilterList {

    void clear();

    /** Kursor nowego warunku. */
    CategoryCursor beginAdd();

    void remove(int i);

    int size();

    /**
     * Cursor over the existing condition at position i.
     */
    CategoryCursor getCursor(int i);

    String getLabel(int i);

    ValueKey getKey(int i);

    /**
     * Name of the category kind that the condition's value belongs to.
     */
    String getCategoryName(int i);
}
