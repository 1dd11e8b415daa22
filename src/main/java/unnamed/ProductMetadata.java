package unnamed;

/**
 * Definicje pól produktów z bazy danych.
 */
interface ProductMetadata {

    void reload();

    /**
     * Fails with ProductIndexException when the definitions cannot be read.
     */
    ProductEntry[] getEntries() throws ProductIndexException;
}
