package unnamed;

/** Kind of payment a server record describes. */
public enum PaymentType {
    /**
     * Returned by PaymentRecord.getPaymentType for each server record.
     */
    BILL, EVOUCHER, TOPUP
}
