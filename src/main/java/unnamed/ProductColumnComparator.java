/*
 * Orders ProductSortKey objects by one named column. Each comparison is handed to the matching
 * method of the product list's sortSource, passing both keys' productIndex. Only the Barcode
 * column also passes each key's subIndex. An unrecognised column yields 0, so every key compares
 * equal. Descending order negates the result.
 */
package unnamed;

import java.util.Comparator;

class ProductColumnComparator implements Comparator {
	final ProductListImpl products;
	private boolean ascending;
	private String column;

	/**
	 * The column name is kept as given and matched case-insensitively on each comparison, so
	 * "price1" selects comparePrice1.
	 */
	public ProductColumnComparator(ProductListImpl products,
			boolean inAscending, String inColumn) {
		this.products = products;
		ascending = inAscending;
		column = inColumn;
	}

	public int compareKeys(ProductSortKey left,
			ProductSortKey right) {
		int result = 0;
		// The names are tested in order on every call, and the first match wins; none matching
		// leaves result at 0.
		if (column.compareToIgnoreCase("Name") == 0)
			result = products.sortSource.compareName(
					left.productIndex,
					right.productIndex);
		else if (column.compareToIgnoreCase("AbbrevName") == 0)
			result = products.sortSource.compareAbbrevName(
					left.productIndex,
					right.productIndex);
		else if (column.compareToIgnoreCase("Price1") == 0)
			result = products.sortSource.comparePrice1(
					left.productIndex,
					right.productIndex);
		else if (column.compareToIgnoreCase("VatRateName") == 0)
			result = products.sortSource.compareVatRateName(
					left.productIndex,
					right.productIndex);
		else if (column.compareToIgnoreCase("UnitName") == 0)
			result = products.sortSource.compareUnitName(
					left.productIndex,
					right.productIndex);
		else if (column.compareToIgnoreCase("ProductGroup") == 0)
			result = products.sortSource.compareProductGroup(
					left.productIndex,
					right.productIndex);
		else if (column.compareToIgnoreCase("Barcode") == 0)
			result = products.sortSource.compareBarcode(
					left.productIndex, left.subIndex,
					right.productIndex, right.subIndex);
		else if (column.compareToIgnoreCase("Price2") == 0)
			result = products.sortSource.comparePrice2(
					left.productIndex,
					right.productIndex);
		else if (column.compareToIgnoreCase("Price3") == 0)
			result = products.sortSource.comparePrice3(
					left.productIndex,
					right.productIndex);
		else if (column.compareToIgnoreCase("Price4") == 0)
			result = products.sortSource.comparePrice4(
					left.productIndex,
					right.productIndex);
		else if (column.compareToIgnoreCase("Stock") == 0)
			result = products.sortSource.compareStock(
					left.productIndex,
					right.productIndex);
		else if (column.compareToIgnoreCase("Indeks") == 0)
			result = products.sortSource.compareIndex(
					left.productIndex,
					right.productIndex);
		else if (column.compareToIgnoreCase("ProductDescription1") == 0)
			result = products.sortSource.compareDescription1(
					left.productIndex,
					right.productIndex);
		else if (column.compareToIgnoreCase("ProductDescription2") == 0)
			result = products.sortSource.compareDescription2(
					left.productIndex,
					right.productIndex);
		else if (column.compareToIgnoreCase("ProductDescription3") == 0)
			result = products.sortSource.compareDescription3(
					left.productIndex,
					right.productIndex);
		else if (column.compareToIgnoreCase("ProductDescription4") == 0)
			result = products.sortSource.compareDescription4(
					left.productIndex,
					right.productIndex);
		else if (column.compareToIgnoreCase("StatusOrd") == 0)
			result = products.sortSource.compareStatus(
					left.productIndex,
					right.productIndex);
		else if (column.compareToIgnoreCase("LotStoreCount") == 0)
			result = products.sortSource.compareLotStoreCount(
					left.productIndex,
					right.productIndex);
		// Negating reverses the order: -3 becomes 3, while 0 stays 0, so ties remain ties.
		if (!ascending)
			result *= -1;
		return result;
	}

	/**
	 * Raw Comparator: both arguments are cast to ProductSortKey, so any other type throws
	 * ClassCastException.
	 */
	@Override
	public int compare(Object first, Object second) {
		return compareKeys((ProductSortKey) first, (ProductSortKey) second);
	}
}
