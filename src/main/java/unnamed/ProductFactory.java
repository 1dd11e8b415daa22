package unnamed;

/**
 * Tworzy rekord produktu dla wiersza listy.
 */
interface ProductFactory {

    ProductRecord create(ProductRow row);
}
