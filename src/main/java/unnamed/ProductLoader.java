/*
 * Static helpers for the product screens: load() returns the record's own full load,
 * createRecord() asks the factory for a record built from null, createLookup() builds a
 * ProductLookup over a product list, and createEditor() wraps a stored record in a
 * StoredProductEditor. The methods share no state, so they can be called in any order.
 */
package unnamed;

/**
 * Wczytuje rekordy produktów i buduje ich edytory.
 */
final class ProductLoader {

    private ProductLoader() {
    }

    /** Wczytuje pełny rekord produktu. */
    static ProductRecord load(ProductRecord record, ProductFilter filter, ProductFactory factory,
            Logger logger) throws ProductException {
        return record.load();
    }

    /** Pusty rekord nowego produktu. */
    static ProductRecord createRecord(ProductFilter filter, ProductFactory factory, Logger logger)
            throws ProductException {
        return factory.create(null);
    }

    /**
     * The lookup reads the list on every call rather than copying names up front, so it sees rows
     * that are added or removed later.
     */
    static ProductLookup createLookup(ProductList products) throws ProductException {
        return id -> {
            int index = products.indexOf(id);
            // A negative index means the id is not in the list, so the id's own String.valueOf
            // text is returned in place of a name.
            return index < 0 ? String.valueOf(id) : products.get(index).getName();
        };
    }

    static ProductEditor createEditor(ProductRecord record, ProductStore store, ProductLookup lookup,
            ProductFilter filter, ProductFactory factory, CategoryRepository categoryRepository,
            WarehouseSource warehouseSource, PriceSource priceSource, ProductMetadata metadata,
            Logger logger, LabelPrinter printer) throws ProductException {
        // The record must be a StoredProduct, or the cast throws ClassCastException.
        return new StoredProductEditor((StoredProduct) record, store, lookup);
    }
}
