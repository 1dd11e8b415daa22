package unnamed;

/**
 * One bill order that keeps two detail views built from the same inputs, one with receipt text and
 * one without.
 */
class PaymentOrder implements OrderInfo {
    private final DetailsInfo cashDetails;
    private final DetailsInfo cardDetails;
    private final Transaction totalAmount;
    private final String merchantName;
    private final Transaction feeAmount;
    private final Transaction balanceAmount;
    private final String receiptText;
    private final String footerText;
    private final int orderId;
    private final String orderCode;
    private final int orderCount;
    private final String orderNote;

    /**
     * The orderCount passed in becomes the count of each PaymentDetails built here.
     */
    PaymentOrder(TransactionInfo transactionInfo, PaymentInput input, int orderId, int orderCount, PaymentParams params, Transaction feeItem, Transaction totalItem, Transaction balanceItem, Transaction totalFee, String orderNote) {
        // The last argument (omitReceipt) is true here, so cardDetails has an empty receipt text.
        cardDetails = new PaymentDetails(transactionInfo, input, orderId, orderCount, params.cardNumber, params.amountType, params.cardHolder, params.shopInfo, params.shopName, params.hasFooter, feeItem, totalItem, balanceItem, totalFee, true);
        cashDetails = new PaymentDetails(transactionInfo, input, orderId, orderCount, params.cardNumber, params.amountType, params.cardHolder, params.shopInfo, params.shopName, params.hasFooter, feeItem, totalItem, balanceItem, totalFee, false);
        totalAmount = TransactionField.copyOf(totalFee);
        // The merchant name comes from the input's card holder and the footer from its card
        // number. Getters return these as stored.
        merchantName = new String(input.getCardHolder());
        feeAmount = TransactionField.copyOf(totalItem);
        balanceAmount = TransactionField.copyOf(balanceItem);
        receiptText = new String(input.getMerchantAddress());
        footerText = new String(input.getCardNumber());
        this.orderId = orderId;
        orderCode = params.orderId;
        this.orderCount = orderCount;
        this.orderNote = orderNote;
    }

    /**
     * Builds the order from a decoded record. The order id and count come from the record's
     * transaction id and set id, not from params.
     */
    PaymentOrder(PaymentRecord record, PaymentParams params, Transaction feeItem, Transaction totalItem, Transaction balanceItem, Transaction totalFee, String orderNote) {
        cardDetails = new PaymentDetails(record, params.cardNumber, params.amountType, params.cardHolder, params.shopInfo, params.shopName, params.hasFooter, feeItem, totalItem, balanceItem, totalFee, true);
        cashDetails = new PaymentDetails(record, params.cardNumber, params.amountType, params.cardHolder, params.shopInfo, params.shopName, params.hasFooter, feeItem, totalItem, balanceItem, totalFee, false);
        balanceAmount = TransactionField.copyOf(balanceItem);
        feeAmount = TransactionField.copyOf(totalItem);
        totalAmount = TransactionField.copyOf(totalFee);
        merchantName = new String(record.getCardHolder());
        receiptText = new String(record.getShopName());
        footerText = new String(record.getOperatorCode());
        orderId = record.getTransactionId();
        orderCount = record.getTransactionSetId();
        // orderCode comes from the record's session key.
        orderCode = new String(record.getSessionKey());
        this.orderNote = orderNote;
    }

    @Override
    public String getMerchantName() {
        return merchantName;
    }

    @Override
    public Transaction getTotalAmount() {
        return totalAmount;
    }

    @Override
    public Transaction getFeeAmount() {
        return feeAmount;
    }

    @Override
    public Transaction getBalanceAmount() {
        return balanceAmount;
    }

    @Override
    public String getFooterText() {
        return footerText;
    }

    @Override
    public String getReceiptText() {
        return receiptText;
    }

    @Override
    public String getOrderId() {
        return Integer.toString(orderId);
    }

    int getOrderCount() {
        return orderCount;
    }

    String getOrderCode() {
        return orderCode;
    }

    /**
     * Passing true returns cardDetails, the view built without receipt text. Passing false returns
     * cashDetails.
     */
    DetailsInfo selectDetails(boolean cash) {
        return cash ? cardDetails : cashDetails;
    }

    @Override
    public OrderType getType() {
        return OrderType.BILL;
    }

    @Override
    public String getOrderNote() {
        return orderNote;
    }

    @Override
    public String[] getExtraLines() {
        // Bill orders never carry extra lines.
        return new String[0];
    }
}
