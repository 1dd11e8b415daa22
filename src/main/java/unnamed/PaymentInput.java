package unnamed;

import java.util.GregorianCalendar;

/** Card and receipt data of a server transaction record. */
public interface PaymentInput {

    GregorianCalendar getCreatedDate();

    String getCardNumber();

    String getCardIssuer();

    String getCardHolder();

    String getMerchantAddress();

    String getRawNumber();

    /**
     * The receipt text of the transaction record, as an array.
     */
    String[] getReceiptLines();
}
