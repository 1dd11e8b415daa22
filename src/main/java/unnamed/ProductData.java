package unnamed;

/**
 * Dane towaru odczytane z magazynu produktów.
 */
interface ProductData {
}
