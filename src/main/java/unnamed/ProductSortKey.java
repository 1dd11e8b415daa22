package unnamed;

/**
 * Sort key: a product row plus a sub-row used only by barcode ordering.
 */
class ProductSortKey {
	final ProductListEditor2 products;
	public int productIndex;
	public int subIndex;

	public ProductSortKey(ProductListEditor2 products,
			int productIndex, int subIndex) {
		this.products = products;
		this.productIndex = productIndex;
		this.subIndex = subIndex;
	}
}
