package unnamed;

/** The server's reply to a prepaid registration, with the fields it asks for. */
public interface PrepaidRegistration {

    int getTransactionId();

    /**
     * PrepaidItem.cancel passes this as the position id when it removes the transaction.
     */
    int getProductId();

    FieldList getFields();
}
