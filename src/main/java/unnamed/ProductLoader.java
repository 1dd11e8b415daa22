package unnamed;

/**
 * Wczytuje rekordy produktów i buduje ich edytory.
 */
final class ProductLoader {

    private static final String WAITS_FOR = "Wymaga wczytywania produktów z bazy danych";

    private ProductLoader() {
    }

    /** Wczytuje pełny rekord produktu. */
    static ProductRecord load(ProductRecord record, ProductFilter filter, ProductFactory factory,
            Logger logger) throws ProductException {
        throw new UnsupportedOperationException(WAITS_FOR);
    }

    /** Pusty rekord nowego produktu. */
    static ProductRecord load(ProductFilter filter, ProductFactory factory, Logger logger)
            throws ProductException {
        throw new UnsupportedOperationException(WAITS_FOR);
    }

    static ProductLookup load(ProductList products) throws ProductException {
        throw new UnsupportedOperationException(WAITS_FOR);
    }

    static ProductEditor load(ProductRecord record, ProductStore store, ProductLookup lookup,
            ProductFilter filter, ProductFactory factory, CategoryRepository categoryRepository,
            WarehouseSource warehouseSource, PriceSource priceSource, ProductMetadata metadata,
            Logger logger, LabelPrinter printer) throws ProductException {
        throw new UnsupportedOperationException(WAITS_FOR);
    }
}
