/*
 * Orders ProductSortKey objects by productIndex alone, ascending, so keys of the same product
 * compare equal whatever their subIndex.
 */
package unnamed;

import java.util.Comparator;

class ProductIndexComparator implements Comparator {
	final ProductListImpl products;

	ProductIndexComparator(ProductListImpl products) {
		this.products = products;
	}

	public int compareKeys(ProductSortKey left,
			ProductSortKey right) {
		// Returns 1, 0 or -1 rather than a difference; for example, 7 against 3 gives 1.
		if (left.productIndex > right.productIndex)
			return 1;
		return left.productIndex >= right.productIndex ? 0
				: -1;
	}

	@Override
	public int compare(Object first, Object second) {
		return compareKeys((ProductSortKey) first, (ProductSortKey) second);
	}
}
