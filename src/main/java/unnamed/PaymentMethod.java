package unnamed;

/** Payment method whose costs the server applies to a transaction. */
public enum PaymentMethod {
    /**
     * The only method defined; PaymentServer.changeCosts takes it as the method argument.
     */
    pm_01Card
}
