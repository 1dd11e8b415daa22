/*
 * One value of a category, linked to its list, key and label.
 */
package unnamed;

/**
 * Wartość kategorii.
 */
interface CategoryItem {

    CategoryList getList();

    ValueKey getKey();

    String getLabel();
}
