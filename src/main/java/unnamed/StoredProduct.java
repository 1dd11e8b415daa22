/*
 * Holds one product loaded from the database and serves it through three views: a list row, an
 * editable record and plain product data. Column values sit in an array indexed by ProductColumn
 * ordinal, while barcodes are kept in their own list whose first entry counts as the main barcode.
 * StoredProductEditor changes these fields directly, and load re-reads the product from
 * DatabaseProductStore by id.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Produkt z bazy danych: wiersz listy, rekord do edycji i dane towaru. Identyfikator null ma
 * produkt jeszcze niezapisany.
 */
final class StoredProduct implements ProductRow, ProductRecord, ProductData {
    private final DatabaseProductStore store;
    ValueKey id;
    boolean readOnly = false;
    /**
     * One slot per ProductColumn, indexed by ordinal; the BARCODE slot is never read because get
     * builds that column from the barcodes list.
     */
    final Object[] values = new Object[ProductColumn.values().length];
    final List<String> barcodes = new ArrayList<>();
    final Set<ValueKey> categories = new HashSet<>();
    /**
     * Stays null until something assigns links; getLinks and the editor both allow for null.
     */
    ProductLinks links = null;

    StoredProduct(DatabaseProductStore store, ValueKey id) {
        this.store = store;
        this.id = id;
    }

    Object get(ProductColumn column) {
        // For BARCODE, joins every barcode, for example ["590001", "590002"] becomes "590001,
        // 590002".
        return column == ProductColumn.BARCODE ? String.join(", ", barcodes) : values[column.ordinal()];
    }

    String barcode(int index) {
        // An index past the end gives null, so a product with no barcodes reports a null main
        // barcode.
        return index < barcodes.size() ? barcodes.get(index) : null;
    }

    @Override
    public ValueKey getId() {
        return id;
    }

    @Override
    public String getName() {
        return (String) values[ProductColumn.NAME.ordinal()];
    }

    @Override
    public ProductLinks getLinks() {
        return links;
    }

    @Override
    public ProductRecord load() throws ProductException {
        return store.find(id);
    }

    @Override
    public String getBarcode() {
        return barcode(0);
    }

    @Override
    public BigDecimal getPrice() {
        return (BigDecimal) values[ProductColumn.PRICE1.ordinal()];
    }

    @Override
    public List<String> getLines() {
        // Produces "header: value" for each column whose value is non-null and non-empty,
        // following ProductColumn declaration order.
        List<String> lines = new ArrayList<>();
        for (ProductColumn column : ProductColumn.values()) {
            Object value = get(column);
            if (value != null && !value.toString().isEmpty()) {
                lines.add(column.header + ": " + value);
            }
        }
        return lines;
    }
}
