package unnamed;

/**
 * Pozycja metadanych produktu: jedno pole.
 */
interface ProductEntry {

    ProductField getField();
}
