/*
 * Keeps the product metadata entries keyed by field name and lazily builds one ProductIndexImpl
 * over this object. entries acts as the active selection: clear drops it and reapplies the product
 * list's filter with ALL scope. clear does this only if entries was set, then runs the list's task
 * when one exists.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

class ProductLotIndexImpl implements ProductLotIndex {
	private ProductIndex index = null;
	ArrayList<ProductEntry> entries = null;
	ProductMetadata metadata = null;

	HashMap<String, ProductEntry> entriesByName = null;
	ProductList products = null;
	Logger logger = null;

	ProductLotIndexImpl(ProductList products, ProductMetadata metadata,
			Logger logger) {
		this.metadata = metadata;
		this.products = products;
		this.logger = logger;
		try {
			ProductEntry[] allEntries = this.metadata.getEntries();
			// If metadata throws, the exception is printed and entriesByName stays null; entries
			// sharing a field name keep the last one.
			entriesByName = new HashMap<>(allEntries.length);
			for (int i = 0; i < allEntries.length; i++)
				entriesByName.put(allEntries[i].getField()
						.getName(), allEntries[i]);

		} catch (ProductIndexException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void clear() {
		if (entries != null) {
			entries = null;
			products.applyFilter(true, "", null, "", RefreshScope.ALL);
			if (products.getTask() != null)
				products.getTask().execute();
		}
	}

	@Override
	public ProductIndex getIndex() {
		// Built on the first call and the same instance is returned afterwards.
		if (index == null)
			index = new ProductIndexImpl(this);
		return index;
	}
}
