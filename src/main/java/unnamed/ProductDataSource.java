package unnamed;

/**
 * Lista produktów do przeglądania i edycji: odczyt, edycja, usuwanie i wydruk etykiet.
 */
interface ProductDataSource {

    ProductList getProducts();

    /**
     * When isLocked is true the whole list is read-only, so editing, deleting or creating products
     * does not apply.
     */
    ProductEditor getProduct(int productIndex, boolean checkDependencyLock) throws ProductException;

    void deleteProduct(int productIndex) throws ProductException;

    String getName(int productIndex) throws ProductException;

    void printLabel(int productIndex, int copies, PrintOptions options, boolean defaultPrinter)
            throws ProductException;

    ProductData getData(int productIndex) throws ProductException;

    ProductEditor createProduct() throws ProductException;

    void refresh();

    /** Cała lista jest tylko do odczytu. */
    boolean isLocked();
}
