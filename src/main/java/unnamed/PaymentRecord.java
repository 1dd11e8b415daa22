package unnamed;

import java.util.GregorianCalendar;

/** A payment record of the server; amounts in minor units, the expiry date may be null. */
public interface PaymentRecord {

    String getSessionKey();

    int getTransactionId();

    int getTransactionSetId();

    GregorianCalendar getDateTime();

    String getReference();

    String getAccountNumber();

    String getOperatorCode();

    /**
     * Amount and fee are both in minor units, like every amount of this record.
     */
    long getAmount();

    long getFee();

    boolean isPaid();

    String getCardHolder();

    /**
     * May be null, so check it before formatting or comparing.
     */
    GregorianCalendar getExpiryDate();

    PaymentType getPaymentType();

    String getShopName();

    int getPartialCount();

    int getQuantity();

    String[] getLines();

    String[] getFooterLines();
}
