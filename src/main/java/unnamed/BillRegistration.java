package unnamed;

/** The server's reply to a bill registration; amounts in minor units. */
public interface BillRegistration extends PaymentRecord {

    int getPositionId();

    int getProductId();

    String getProductName();

    String getMerchantName();

    long getDefaultAmount();

    boolean isAmountEditable();

    long getInterest();
}
