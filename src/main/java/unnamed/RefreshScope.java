package unnamed;

/**
 * Zakres odświeżenia listy produktów po zmianie filtra.
 */
enum RefreshScope {
    ALL,
    CATEGORY
}
