/*
 * Represents one bill order built either from a live transaction with its PaymentInput or from a
 * decoded PaymentRecord, using the shop and session settings in PaymentParams. Each constructor
 * builds two PaymentDetails from identical arguments except omitReceipt, and selectDetails hands
 * out one of them. The order-level amounts and texts are stored separately from those views, and
 * PaymentList sums getTotalAmount across its orders.
 */
package unnamed;

class PaymentOrder implements OrderInfo {
    private final DetailsInfo originalDetails;
    private final DetailsInfo duplicateDetails;
    private final Decimal totalAmount;
    private final String merchantName;
    private final Decimal feeAmount;
    private final Decimal balanceAmount;
    private final String receiptText;
    private final String footerText;
    private final int orderId;
    private final String sessionKey;
    private final int positionId;
    private final String orderNote;

    PaymentOrder(TransactionInfo transactionInfo, PaymentInput input, int orderId, int positionId, PaymentParams params, Decimal feeItem, Decimal totalItem, Decimal balanceItem, Decimal totalFee, String orderNote) {
        // The last argument (omitReceipt) is true here, so duplicateDetails has an empty receipt text.
        duplicateDetails = new PaymentDetails(transactionInfo, input, orderId, positionId, params.userId, params.userNumber, params.posId, params.shopInfo, params.receiptFooter, params.hasFooter, feeItem, totalItem, balanceItem, totalFee, true);
        // Both PaymentDetails calls pass arguments by position: orderId and positionId land in its
        // amount and fee, and params.userId, userNumber and posId land in its orderId, orderCount
        // and orderNote.
        originalDetails = new PaymentDetails(transactionInfo, input, orderId, positionId, params.userId, params.userNumber, params.posId, params.shopInfo, params.receiptFooter, params.hasFooter, feeItem, totalItem, balanceItem, totalFee, false);
        // totalAmount is taken from totalFee and feeAmount from totalItem.
        totalAmount = DecimalField.copyOf(totalFee);
        merchantName = new String(input.getCardHolder());
        feeAmount = DecimalField.copyOf(totalItem);
        balanceAmount = DecimalField.copyOf(balanceItem);
        // receiptText holds the input's merchant address and footerText holds its card number, not
        // any receipt lines.
        receiptText = new String(input.getMerchantAddress());
        footerText = new String(input.getCardNumber());
        this.orderId = orderId;
        // The session key is the params token here, but the record's own key in the other
        // constructor.
        sessionKey = params.token;
        this.positionId = positionId;
        this.orderNote = orderNote;
    }

    /**
     * Builds the order from a decoded record. The order id and position id come from the record's
     * transaction id and set id, not from params.
     */
    PaymentOrder(PaymentRecord record, PaymentParams params, Decimal feeItem, Decimal totalItem, Decimal balanceItem, Decimal totalFee, String orderNote) {
        // The record is passed unchanged; PaymentDetails takes its amount and fee from the
        // record's transaction id and set id.
        duplicateDetails = new PaymentDetails(record, params.userId, params.userNumber, params.posId, params.shopInfo, params.receiptFooter, params.hasFooter, feeItem, totalItem, balanceItem, totalFee, true);
        originalDetails = new PaymentDetails(record, params.userId, params.userNumber, params.posId, params.shopInfo, params.receiptFooter, params.hasFooter, feeItem, totalItem, balanceItem, totalFee, false);
        balanceAmount = DecimalField.copyOf(balanceItem);
        feeAmount = DecimalField.copyOf(totalItem);
        totalAmount = DecimalField.copyOf(totalFee);
        merchantName = new String(record.getCardHolder());
        // As in the other constructor, receiptText and footerText hold plain record fields: the
        // shop name and the operator code.
        receiptText = new String(record.getShopName());
        footerText = new String(record.getOperatorCode());
        orderId = record.getTransactionId();
        positionId = record.getTransactionSetId();
        sessionKey = new String(record.getSessionKey());
        this.orderNote = orderNote;
    }

    @Override
    public String getMerchantName() {
        return merchantName;
    }

    @Override
    public Decimal getTotalAmount() {
        return totalAmount;
    }

    @Override
    public Decimal getFeeAmount() {
        return feeAmount;
    }

    @Override
    public Decimal getBalanceAmount() {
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
        // Formats the int id in decimal, so 42 becomes "42".
        return Integer.toString(orderId);
    }

    int getPositionId() {
        return positionId;
    }

    String getSessionKey() {
        return sessionKey;
    }

    /**
     * Passing true returns duplicateDetails, the view built without receipt text. Passing false
     * returns originalDetails.
     */
    DetailsInfo selectDetails(boolean duplicate) {
        return duplicate ? duplicateDetails : originalDetails;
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
        // Returns a new empty array on each call; bill orders carry no extra lines.
        return new String[0];
    }
}
