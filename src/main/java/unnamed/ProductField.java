package unnamed;

/**
 * Pole produktu opisane w metadanych.
 */
interface ProductField {

    String getName();
}
