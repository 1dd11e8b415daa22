/*
 * Compares two rows of a product list, given by their positions, on one column; each column method
 * passes its ProductColumn to a shared compare(). Values are read with StoredProduct.get(column),
 * or with barcode(n) for barcodes, and then ordered by compareValues(). Results follow the
 * Comparator sign convention, so a sorter can call these methods directly with row positions.
 */
package unnamed;

import java.text.Collator;
import java.util.List;
import java.util.Locale;

/**
 * Wiersze listy produktów w kolejności naturalnej; porównuje je według kolumn (teksty po polsku,
 * wartość pusta przed każdą inną).
 */
final class ProductRows implements ProductSortSource {
    /**
     * One Polish collator serves every instance, so text columns sort by Polish alphabet rules
     * instead of by char codes.
     */
    private static final Collator COLLATOR = Collator.getInstance(new Locale("pl", "PL"));

    /**
     * The row positions passed to every compare method are indexes into this list.
     */
    private final List<StoredProduct> rows;

    ProductRows(List<StoredProduct> rows) {
        this.rows = rows;
    }

    StoredProduct get(int index) {
        return rows.get(index);
    }

    /**
     * A null value sorts before any other value: (null, "a") gives -1, ("a", null) gives 1, and
     * (null, null) gives 0.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static int compareValues(Object first, Object second) {
        if (first == null || second == null) {
            return first == second ? 0 : first == null ? -1 : 1;
        }
        // Strings go to the collator; every other value is compared as a Comparable. Both values
        // must therefore be of types that compare with each other, or a ClassCastException is
        // thrown.
        return first instanceof String ? COLLATOR.compare(first, second) : ((Comparable) first).compareTo(second);
    }

    /**
     * Reads the same column from both rows, so the result depends only on that column's values.
     */
    private int compare(int first, int second, ProductColumn column) {
        return compareValues(rows.get(first).get(column), rows.get(second).get(column));
    }

    @Override
    public int compareName(int first, int second) {
        return compare(first, second, ProductColumn.NAME);
    }

    @Override
    public int compareAbbrevName(int first, int second) {
        return compare(first, second, ProductColumn.ABBREV_NAME);
    }

    @Override
    public int comparePrice1(int first, int second) {
        return compare(first, second, ProductColumn.PRICE1);
    }

    @Override
    public int comparePrice2(int first, int second) {
        return compare(first, second, ProductColumn.PRICE2);
    }

    @Override
    public int comparePrice3(int first, int second) {
        return compare(first, second, ProductColumn.PRICE3);
    }

    @Override
    public int comparePrice4(int first, int second) {
        return compare(first, second, ProductColumn.PRICE4);
    }

    @Override
    public int compareVatRateName(int first, int second) {
        return compare(first, second, ProductColumn.VAT_RATE_NAME);
    }

    @Override
    public int compareUnitName(int first, int second) {
        return compare(first, second, ProductColumn.UNIT_NAME);
    }

    @Override
    public int compareProductGroup(int first, int second) {
        return compare(first, second, ProductColumn.PRODUCT_GROUP);
    }

    /**
     * Each row supplies its own barcode position, so the second barcode of one product can be
     * compared with the first barcode of another.
     */
    @Override
    public int compareBarcode(int first, int firstBarcode, int second, int secondBarcode) {
        return compareValues(rows.get(first).barcode(firstBarcode), rows.get(second).barcode(secondBarcode));
    }

    @Override
    public int compareStock(int first, int second) {
        return compare(first, second, ProductColumn.STOCK);
    }

    @Override
    public int compareIndex(int first, int second) {
        return compare(first, second, ProductColumn.INDEKS);
    }

    @Override
    public int compareDescription1(int first, int second) {
        return compare(first, second, ProductColumn.DESCRIPTION1);
    }

    @Override
    public int compareDescription2(int first, int second) {
        return compare(first, second, ProductColumn.DESCRIPTION2);
    }

    @Override
    public int compareDescription3(int first, int second) {
        return compare(first, second, ProductColumn.DESCRIPTION3);
    }

    @Override
    public int compareDescription4(int first, int second) {
        return compare(first, second, ProductColumn.DESCRIPTION4);
    }

    @Override
    public int compareStatus(int first, int second) {
        return compare(first, second, ProductColumn.STATUS);
    }

    /**
     * Lot store counts use the same rule as the other columns: numbers are compared as Comparable
     * values, and nulls come first.
     */
    @Override
    public int compareLotStoreCount(int first, int second) {
        return compare(first, second, ProductColumn.LOT_STORE_COUNT);
    }
}
