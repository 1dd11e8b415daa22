package unnamed;

/**
 * Warunki, według których wczytuje się i filtruje produkty.
 */
interface ProductFilter {
}
