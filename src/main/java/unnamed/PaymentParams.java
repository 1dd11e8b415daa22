/*
 * Groups the session token, user and point-of-sale identifiers, shop data and footer settings that
 * PaymentOrder reads field by field when building orders; every field is final and set once in the
 * constructor.
 */
package unnamed;

class PaymentParams {
    final String token;
    final String userId;
    final int userNumber;
    final String posId;
    final ShopInfo shopInfo;
    final boolean cashOnly;
    final String receiptFooter;
    /**
     * Only hasFooter is passed on to PaymentDetails. The cashOnly field is never read.
     */
    final boolean hasFooter;

    PaymentParams(String token, String userId, int userNumber, String posId, ShopInfo shopInfo, String receiptFooter, boolean hasFooter, boolean cashOnly) {
        // Strings are copied with new String, except receiptFooter, which is stored as passed.
        this.token = new String(token);
        this.userId = new String(userId);
        this.userNumber = userNumber;
        this.posId = new String(posId);
        this.shopInfo = shopInfo;
        this.cashOnly = cashOnly;
        this.receiptFooter = receiptFooter;
        this.hasFooter = hasFooter;
    }
}
