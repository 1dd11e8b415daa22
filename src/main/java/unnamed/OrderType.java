package unnamed;

/** Kind of an order on the bill list. */
public enum OrderType {
    /**
     * The only constant, so every listed order is a bill.
     */
    BILL
}
