/*
 * Read-only view of one bill receipt: order id and count, creation and print dates, payment type,
 * card, merchant and shop details, printable texts, and amounts given partly as int and partly as
 * Decimal.
 */
package unnamed;

import java.util.GregorianCalendar;

/** Data of a bill receipt. */
public interface DetailsInfo {

    String getOrderId();

    int getOrderCount();

    GregorianCalendar getCreatedDate();

    GregorianCalendar getPrintDate();

    AcceptMode getPaymentType();

    String getFooterText();

    String getCardNumber();

    String getCardHolder();

    String getOrderNote();

    int getAmount();

    int getFee();

    String getCashLabel();

    Decimal getTotalFee();

    Decimal getBalanceItem();

    Decimal getTotalItem();

    Decimal getFeeItem();

    String getCardIssuer();

    String getReceiptText();

    String getMaskedNumber();

    String getMerchantAddress();

    ShopInfo getShopInfo();

    String getCardLabel();
}
