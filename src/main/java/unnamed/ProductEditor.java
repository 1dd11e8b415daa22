package unnamed;

/**
 * Edytor jednego produktu, nowego albo z listy.
 */
interface ProductEditor {
}
