package unnamed;

/**
 * Wiersz listy produktów (ProductList.get).
 */
interface ProductRow {

    ValueKey getId();

    String getName();
}
