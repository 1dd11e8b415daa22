package unnamed;

/**
 * Źródło cen dla edytora produktu.
 */
interface PriceSource {
}
