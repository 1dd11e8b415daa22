package unnamed;

/**
 * Magazyn produktów: jego lista, zapis, usuwanie i dane towaru.
 */
interface ProductStore {

    ProductList getProducts();

    void delete(ProductRow row) throws ProductException;

    ProductData getData(ProductRow row) throws ProductException;

    /** Zapisuje produkt: nowy dodaje (nadając mu identyfikator), istniejący zmienia. */
    void save(StoredProduct product) throws ProductException;

    /**
     * True when the store takes no changes.
     */
    boolean isReadOnly();
}
