package unnamed;

/** A paid bill as the bill list shows it. */
public interface OrderInfo extends BillEntry {

    String getMerchantName();

    String getFooterText();

    String getReceiptText();

    String getOrderId();

    String getOrderNote();

    /**
     * PaymentActions passes this, with the merchant name, to remove a bill.
     */
    Decimal getTotalAmount();

    Decimal getFeeAmount();

    Decimal getBalanceAmount();

    OrderType getType();

    String[] getExtraLines();
}
