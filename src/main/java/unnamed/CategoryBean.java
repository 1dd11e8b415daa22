package unnamed;

/**
 * Wartości jednej kategorii przygotowane dla widoku.
 */
interface CategoryBean {
}
