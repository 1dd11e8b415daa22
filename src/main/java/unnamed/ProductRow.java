package unnamed;

/**
 * Wiersz listy produktów (ProductList.get).
 */
interface ProductRow {
}
