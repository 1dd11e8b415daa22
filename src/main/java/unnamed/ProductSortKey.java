package unnamed;

/**
 * Sort key: a product row plus a sub-row used only by barcode ordering.
 */
class ProductSortKey {
	final ProductListEditor2 editor;
	public int productIndex;
	public int subIndex;

	public ProductSortKey(ProductListEditor2 editor,
			int productIndex, int subIndex) {
		this.editor = editor;
		this.productIndex = productIndex;
		this.subIndex = subIndex;
	}
}
