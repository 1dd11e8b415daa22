package unnamed;

/**
 * Immutable bundle of per-order settings. The strings copied here must not be null, or the
 * constructor throws.
 */
class PaymentParams {
    final String orderId;
    final String cardNumber;
    final int amountType;
    final String cardHolder;
    final ShopInfo shopInfo;
    final boolean cashOnly;
    final String shopName;
    /**
     * Only hasFooter is passed on to PaymentDetails. The cashOnly field is never read.
     */
    final boolean hasFooter;

    PaymentParams(String orderId, String cardNumber, int amountType, String cardHolder, ShopInfo shopInfo, String shopName, boolean hasFooter, boolean cashOnly) {
        this.orderId = new String(orderId);
        this.cardNumber = new String(cardNumber);
        this.amountType = amountType;
        this.cardHolder = new String(cardHolder);
        this.shopInfo = shopInfo;
        this.cashOnly = cashOnly;
        this.shopName = shopName;
        this.hasFooter = hasFooter;
    }
}
