package unnamed;

/**
 * Pozycja grupy powiązań: identyfikator wskazanego produktu.
 */
interface ProductLot {

    /**
     * Identifier of the linked product.
     */
    ValueKey getId();

    void setId(ValueKey id);

    /**
     * May fail with ProductException.
     */
    void update() throws ProductException;
}
