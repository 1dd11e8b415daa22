/*
 * One sortable row. productIndex selects the product in the list, and subIndex a row within it
 * that only the Barcode column comparison reads.
 */
package unnamed;

class ProductSortKey {
	final ProductListImpl products;
	public int productIndex;
	public int subIndex;

	public ProductSortKey(ProductListImpl products,
			int productIndex, int subIndex) {
		this.products = products;
		this.productIndex = productIndex;
		this.subIndex = subIndex;
	}
}
