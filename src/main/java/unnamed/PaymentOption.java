package unnamed;

/** Payment chosen by the customer at acceptance. */
public enum PaymentOption {
    /**
     * Chosen at acceptance; PrepaidItem keeps the chosen one in its paymentOption field.
     */
    sp_Cash, sp_Card, sp_Credit
}
