/*
 * Read-only view of a prepaid receipt: card, dates, payment kind, receipt texts, amount, shop
 * details and logo, all supplied by implementations. Its one default method answers the Receipt
 * telecode with getCardHolder, so an implementation that overrides getCardHolder changes the
 * telecode as well.
 */
package unnamed;

import java.awt.Image;
import java.util.GregorianCalendar;

/** Data of a prepaid receipt. */
public interface PrepaidData extends Receipt {

    String getCardNumber();

    String getCardHolder();

    GregorianCalendar getCreatedDate();

    GregorianCalendar getPrintDate();

    AcceptMode getPaymentKind();

    String getReceiptText();

    String getOperatorName();

    int getCount();

    String getBalance();

    String getFooter();

    String getIssuer();

    String getShopCity();

    String getFeeText();

    String getExtraText();

    Decimal getAmountTotal();

    String getMaskedNumber();

    ShopInfo getShopInfo();

    String getFooterPrimary();

    String getFooterSecondary();

    Image getLogo();

    /** The code is the card holder field, masked on the duplicate. */
    @Override
    default String getTelecode() {
        return getCardHolder();
    }
}
