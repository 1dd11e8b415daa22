/*
 * Holds the category items that filter a product list. Each change to the items reapplies the
 * filter on the product list with ALL scope and then runs the list's task when one is set. Cursors
 * from beginAdd and getCursor edit items in place. beginAdd sets locked, which makes clear and
 * remove only log until a cursor's save or remove resets it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.logging.Level;

class CategoryFilterListImpl implements CategoryFilterList {
	boolean locked = false;
	ArrayList<CategoryItem> items = new ArrayList<>();
	ProductList products = null;

	private CategoryRepository categoryRepository = null;
	private CategorySource categorySource = null;

	Logger logger = null;

	CategoryFilterListImpl(ProductList products, CategorySource categorySource,
			CategoryRepository categoryRepository, Logger logger) {
		this.products = products;
		this.categorySource = categorySource;
		this.categoryRepository = categoryRepository;
		this.logger = logger;
	}

	@Override
	public void clear() {
		// An already empty list causes no refilter.
		if (locked)
			logger.log(Level.INFO, "Blokada usuwania element\u00f3w filtra kategorii");
		else
		if (items.size() > 0) {
			items.clear();
			products.applyFilter(true, "", null, "", RefreshScope.ALL);
			if (products.getTask() != null)
				products.getTask().execute();
		}
	}

	@Override
	public CategoryCursor beginAdd() {
		locked = true;
		return new CategoryCursorImpl(this, -1, categoryRepository, categorySource);
	}

	@Override
	public void remove(int i) {
		if (locked)
			logger.log(Level.INFO, "Blokada usuwania element\u00f3w filtra kategorii");
		else {
			// i is not range-checked; ArrayList throws IndexOutOfBoundsException for a bad index.
			items.remove(i);
			products.applyFilter(true, "", null, "", RefreshScope.ALL);
			if (products.getTask() != null)
				products.getTask().execute();
		}
	}

	@Override
	public int size() {
		return items.size();
	}

	@Override
	public CategoryCursor getCursor(int i) {
		return new CategoryCursorImpl(this, i, categoryRepository, categorySource);
	}

	@Override
	public String getLabel(int i) {
		return items.get(i).getLabel();
	}

	@Override
	public ValueKey getKey(int i) {
		return items.get(i).getKey();
	}

	@Override
	public String getCategoryName(int i) {
		// The name comes from the category list the item belongs to, not from the item.
		return items.get(i).getList().getName();
	}
}
