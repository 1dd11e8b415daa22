/*
 * Product access: the product list, product keys by barcode, and a product record by key.
 */
package unnamed;

/**
 * Towary w bazie.
 */
public interface DataSource {

    ProductList productList();

    Iterable<ValueKey> findKeys(String code) throws DatabaseException;

    RecordFormat getFormat(ValueKey key) throws NotFoundException, DatabaseException;
}
