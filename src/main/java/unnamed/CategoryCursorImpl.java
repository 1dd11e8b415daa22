/*
 * Cursor over one slot of a category filter list: it edits the shared filterList.items at a stored
 * index and keeps the categories last read from the repository in a local list. Index -1 means a
 * new slot, which is created by the first load that finds at least one category. save reapplies
 * the product list's filter with CATEGORY scope and runs its task if one is set. Both save and
 * remove clear the filter list's locked flag that beginAdd set.
 */
package unnamed;

import java.util.ArrayList;
import java.util.logging.Level;

class CategoryCursorImpl implements CategoryCursor {
	private int index;
	private CategorySource source;
	private CategorySource copy;
	private CategoryRepository categoryRepository;
	private ArrayList<CategoryItem> items;
	final CategoryFilterListImpl filterList;

	CategoryCursorImpl(CategoryFilterListImpl filterList,
			int i, CategoryRepository categoryRepository, CategorySource catSource) {
		this.filterList = filterList;
		items = new ArrayList<>();
		index = i;
		source = catSource;
		this.categoryRepository = categoryRepository;
		// getSource hands out this copy, reset and given a fresh matcher on each call, while load
		// keeps reading keys from the original source.
		copy = CategoryUtils.copy(source);
		try {
			// For an existing slot, preload the categories of the list its current item belongs
			// to; for -1 items stays empty until load.
			if (index >= 0) {
				CategoryList categoryList = this.categoryRepository.findCategories(filterList.items
						.get(index).getList().getKey());
				items.clear();
				for (int j = 0; j < categoryList.size(); j++)
					items.add(categoryList.get(j));

			}
		} catch (CategoryException e) {
			filterList.logger.log(Level.INFO, "", e);
		}
	}

	@Override
	public CategorySource getSource() {
		copy.reset();
		copy.setMatcher(new CategoryValueMatcher(filterList));
		return copy;
	}

	@Override
	public void load(int i) {
		try {
			CategoryList categoryList = categoryRepository.findCategories(source.getKey(i));
			// Unbound cursor: the first found category is appended and index points to it; with 3
			// items the new slot becomes index 3. An empty result leaves the cursor unbound.
			if (index == -1) {
				if (categoryList.size() > 0) {
					index = filterList.items.size();
					filterList.items.add(index, categoryList.get(0));
				}
			} else if (categoryList.size() > 0)
				filterList.items.set(index, categoryList.get(0));
			// items is replaced even when the lookup found nothing, so it may become empty.
			items.clear();
			for (int j = 0; j < categoryList.size(); j++)
				items.add(categoryList.get(j));

		} catch (CategoryException e) {
			filterList.logger.log(Level.INFO, "Brak kategorii",
					e);
		}
	}

	@Override
	public CategoryBean getCategoryBean() {
		return CategoryUtils.createBean(items);
	}

	@Override
	public CategoryItem getCurrent() {
		if (index >= 0 && index < filterList.items.size())
			return filterList.items.get(index);
		else
			return null;
	}

	@Override
	public int indexOf() {
		int found = -1;
		// Finds the current item's position among the loaded categories by key; it returns -1 when
		// unbound or not found. A ConfigException on one key skips that entry.
		if (index >= 0 && index < filterList.items.size()) {
			CategoryItem current = filterList.items
					.get(index);
			for (int i = 0; i < items.size(); i++)
				try {
					if (items.get(i).getKey()
							.compareTo(current.getKey()) == 0) {
						found = i;
						break;
					}
				} catch (ConfigException e) {
					filterList.logger.log(Level.INFO, "", e);
				}

		}
		return found;
	}

	@Override
	public void select(int i) {
		if (index >= 0 && index < filterList.items.size()) {
			CategoryList categoryList = filterList.items
					.get(index).getList();
			// i indexes the current item's own category list, not filterList.items; i is not
			// range-checked here.
			filterList.items.set(index, categoryList.get(i));
		}
	}

	@Override
	public void save() {
		filterList.products.applyFilter(true, "", null, "", RefreshScope.CATEGORY);
		if (filterList.products.getTask() != null)
			filterList.products.getTask().execute();
		filterList.locked = false;
	}

	@Override
	public void remove() {
		// Removing an unbound cursor only releases the lock.
		if (index != -1) {
			filterList.items.remove(index);
			index = -1;
		}
		filterList.locked = false;
	}

}
