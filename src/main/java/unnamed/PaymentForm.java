package unnamed;

/** Form of payment a transaction is closed with on the server. */
public enum PaymentForm {
    /**
     * Cash is the only form defined, so no other form can be chosen.
     */
    PF_CASH
}
