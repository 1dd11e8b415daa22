package unnamed;

import java.util.GregorianCalendar;

/** The server's reply to an accepted top-up; the print date is set for a TELEKOD only. */
public interface PrepaidSource {

    GregorianCalendar getCreatedDate();

    GregorianCalendar getPrintDate();

    String[] getReceiptLines();

    String getReceiptNote();

    String getIssuer();

    String getCardNumber();

    String getCardHolder();

    String getBalance();

    String getFee();

    /**
     * In minor units; PrepaidItem.getCost turns it into a main-unit string.
     */
    Decimal getAmount();

    int getPositionId();

    int getItemId();
}
