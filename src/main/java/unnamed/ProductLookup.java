package unnamed;

/**
 * Wyszukiwanie produktów listy, z którego edytor produktu korzysta przy powiązaniach.
 */
interface ProductLookup {

    /** Nazwa produktu listy o danym identyfikatorze; bez takiego produktu sam identyfikator. */
    String findName(ValueKey id);
}
