package unnamed;

import java.util.Comparator;

/**
 * Compares keys by a column name matched case-insensitively.
 */
class ProductColumnComparator implements Comparator {
	final ProductListEditor2 editor;
	private boolean ascending;
	private String column;

	public ProductColumnComparator(ProductListEditor2 editor,
			boolean inAscending, String inColumn) {
		this.editor = editor;
		ascending = false;
		column = "";
		ascending = inAscending;
		column = inColumn;
	}

	/**
	 * An unknown column name gives 0 for every pair, so sorting keeps the input order.
	 */
	public int compareKeys(ProductSortKey left,
			ProductSortKey right) {
		int k = 0;
		if (column.compareToIgnoreCase("Name") == 0)
			k = editor.sortSource.compareName(
					left.productIndex,
					right.productIndex);
		else if (column.compareToIgnoreCase("AbbrevName") == 0)
			k = editor.sortSource.compareAbbrevName(
					left.productIndex,
					right.productIndex);
		else if (column.compareToIgnoreCase("Price1") == 0)
			k = editor.sortSource.comparePrice1(
					left.productIndex,
					right.productIndex);
		else if (column.compareToIgnoreCase("VatRateName") == 0)
			k = editor.sortSource.compareVatRateName(
					left.productIndex,
					right.productIndex);
		else if (column.compareToIgnoreCase("UnitName") == 0)
			k = editor.sortSource.compareUnitName(
					left.productIndex,
					right.productIndex);
		else if (column.compareToIgnoreCase("ProductGroup") == 0)
			k = editor.sortSource.compareProductGroup(
					left.productIndex,
					right.productIndex);
		else if (column.compareToIgnoreCase("Barcode") == 0)
			k = editor.sortSource.compareBarcode(
					left.productIndex, left.subIndex,
					right.productIndex, right.subIndex);
		else if (column.compareToIgnoreCase("Price2") == 0)
			k = editor.sortSource.comparePrice2(
					left.productIndex,
					right.productIndex);
		else if (column.compareToIgnoreCase("Price3") == 0)
			k = editor.sortSource.comparePrice3(
					left.productIndex,
					right.productIndex);
		else if (column.compareToIgnoreCase("Price4") == 0)
			k = editor.sortSource.comparePrice4(
					left.productIndex,
					right.productIndex);
		else if (column.compareToIgnoreCase("Stock") == 0)
			k = editor.sortSource.compareStock(
					left.productIndex,
					right.productIndex);
		else if (column.compareToIgnoreCase("Indeks") == 0)
			k = editor.sortSource.compareIndex(
					left.productIndex,
					right.productIndex);
		else if (column.compareToIgnoreCase("ProductDescription1") == 0)
			k = editor.sortSource.compareDescription1(
					left.productIndex,
					right.productIndex);
		else if (column.compareToIgnoreCase("ProductDescription2") == 0)
			k = editor.sortSource.compareDescription2(
					left.productIndex,
					right.productIndex);
		else if (column.compareToIgnoreCase("ProductDescription3") == 0)
			k = editor.sortSource.compareDescription3(
					left.productIndex,
					right.productIndex);
		else if (column.compareToIgnoreCase("ProductDescription4") == 0)
			k = editor.sortSource.compareDescription4(
					left.productIndex,
					right.productIndex);
		else if (column.compareToIgnoreCase("StatusOrd") == 0)
			k = editor.sortSource.compareStatus(
					left.productIndex,
					right.productIndex);
		else if (column.compareToIgnoreCase("LotStoreCount") == 0)
			k = editor.sortSource.compareLotStoreCount(
					left.productIndex,
					right.productIndex);
		// Descending order is produced by negating the result, so sortSource needs only ascending
		// comparisons.
		if (!ascending)
			k *= -1;
		return k;
	}

	@Override
	public int compare(Object first, Object second) {
		// Arguments must be ProductSortKey, or a ClassCastException follows.
		return compareKeys((ProductSortKey) first, (ProductSortKey) second);
	}
}
