/*
 * Accepts a value key when it equals, by compareTo, the key of the category list behind any item
 * in the filter list.
 */
package unnamed;

class CategoryValueMatcher implements ValueMatcher {
	final CategoryFilterListImpl filterList;

	CategoryValueMatcher(CategoryFilterListImpl filterList) {
		this.filterList = filterList;
	}

	@Override
	public boolean matches(ValueKey valueKey) {
		int i = 0;
		do {
			try {
				if (i >= filterList.items.size())
					break;
				// A ConfigException on one item skips it instead of ending the search.
				if (filterList.items.get(i).getList()
						.getKey().compareTo(valueKey) == 0)
					return true;
			} catch (ConfigException e) {
			}
			i++;
		} while (true);
		return false;
	}
}
