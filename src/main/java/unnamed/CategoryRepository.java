package unnamed;

/**
 * Kategorie produktów z bazy danych.
 */
interface CategoryRepository {

    /** Lista wartości kategorii o danym kluczu. */
    CategoryList findCategories(ValueKey key) throws CategoryException;

    /**
     * Drops the cached categories, and the next lookup reads them again.
     */
    void reload();
}
