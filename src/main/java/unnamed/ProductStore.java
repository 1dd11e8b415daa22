package unnamed;

/**
 * Magazyn produktów: jego lista, usuwanie i dane towaru.
 */
interface ProductStore {

    ProductList getProducts();

    void delete(ProductRow row) throws ProductException;

    ProductData getData(ProductRow row) throws ProductException;

    boolean isReadOnly();
}
