package unnamed;

/**
 * Rodzaj rabatu: brak, procentowy albo kwotowy.
 */
enum DiscountType {
    NONE,
    RATE,
    VALUE
}
