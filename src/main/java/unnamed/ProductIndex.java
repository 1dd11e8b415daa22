package unnamed;

/**
 * Indeks produktów według pól metadanych.
 */
interface ProductIndex {
}
