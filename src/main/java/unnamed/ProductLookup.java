package unnamed;

/**
 * Wyszukiwanie produktów listy, z którego edytor produktu korzysta przy powiązaniach.
 */
interface ProductLookup {
}
