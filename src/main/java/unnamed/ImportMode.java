package unnamed;

/**
 * Zawartość linii importu: kod i ilość albo kod, ilość i cena.
 */
public enum ImportMode {
    /**
     * None is a third value beside the two line contents listed above.
     */
    None,
    BarcodeQuantity,
    BarcodeQuantityPrice
}
