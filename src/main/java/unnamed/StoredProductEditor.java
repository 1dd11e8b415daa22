/*
 * Edits a StoredProduct in place through text values, converting decimal columns and handling the
 * barcode list, and hands the whole product to ProductStore only when save is called.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.StringJoiner;

/**
 * Edytor produktu z bazy danych; zmiany pól trafiają do magazynu przy save.
 */
final class StoredProductEditor implements ProductEditor {
    private final StoredProduct product;
    private final ProductStore store;
    private final ProductLookup lookup;

    StoredProductEditor(StoredProduct product, ProductStore store, ProductLookup lookup) {
        this.product = product;
        this.store = store;
        this.lookup = lookup;
    }

    @Override
    public String getValue(ProductColumn column) {
        // BARCODE shows only the main barcode here, not the joined list that product.get returns.
        Object value = column == ProductColumn.BARCODE ? product.getBarcode() : product.get(column);
        // toPlainString avoids exponent notation, so a stored 1E+1 is shown as "10".
        return value == null ? "" : value instanceof BigDecimal ? ((BigDecimal) value).toPlainString() : value.toString();
    }

    @Override
    public void setValue(ProductColumn column, String text) throws ProductException {
        String value = text.trim();
        if (column == ProductColumn.BARCODE) {
            // Replaces only the main barcode. With barcodes [A, B], entering C gives [C, B], while
            // entering blank text gives [B], so B becomes the main one.
            if (!product.barcodes.isEmpty()) {
                product.barcodes.remove(0);
            }
            if (!value.isEmpty()) {
                product.barcodes.add(0, value);
            }
        } else if (value.isEmpty()) {
            // Blank text clears a non-barcode column to null.
            product.values[column.ordinal()] = null;
        } else if (column.decimal) {
            try {
                // A comma is accepted as the decimal separator, so "5,49" is stored as 5.49.
                product.values[column.ordinal()] = new BigDecimal(value.replace(',', '.'));
            } catch (NumberFormatException e) {
                throw new ProductException("Błędna wartość pola " + column.header + ": " + value);
            }
        } else {
            product.values[column.ordinal()] = value;
        }
    }

    @Override
    public String getLinks() {
        // One line per category link, in the form "name: lot, lot"; a link with no lots still
        // yields "name: ".
        StringJoiner lines = new StringJoiner("\n");
        if (product.getLinks() != null) {
            for (ProductCategoryLink link : product.getLinks().getItems()) {
                StringJoiner names = new StringJoiner(", ", link.getName() + ": ", "");
                for (ProductLot lot : link.getLots()) {
                    names.add(lookup.findName(lot.getId()));
                }
                lines.add(names.toString());
            }
        }
        return lines.toString();
    }

    @Override
    public void save() throws ProductException {
        // Writes the whole product at once; nothing reaches the store before this call.
        store.save(product);
    }
}
