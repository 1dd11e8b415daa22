package unnamed;

/**
 * Kategoria: nazwa, klucz i lista jej wartości.
 */
interface CategoryList {

    /**
     * Number of values; a kind may have none.
     */
    int size();

    CategoryItem get(int i);

    ValueKey getKey();

    String getName();
}
