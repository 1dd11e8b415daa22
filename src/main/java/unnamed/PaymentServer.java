/*
 * Contract with the bill and prepaid server. The two registration calls take the station, an
 * option, the operator id, the session token and a scanned or typed code with its InputType, and
 * return a registration. The later calls name a transaction by its numeric id plus a product, item
 * or position id, so they depend on ids the server handed out earlier. Every method except release
 * declares connection, server and protocol exceptions.
 */
package unnamed;

/** The bill and prepaid server; amounts are in minor units. */
public interface PaymentServer {

    /** The prepaid products on sale. */
    PrepaidProduct[] listProducts() throws ConnectionException, ServerException, ProtocolException;

    BillRegistration registerBill(String posId, int option, String userId, String token, String code, String extra, InputType input)
            throws ConnectionException, ServerException, ProtocolException;

    PrepaidRegistration registerPrepaid(String posId, int option, String userId, String token, int productOption, String code, String extra, InputType input)
            throws ConnectionException, ServerException, ProtocolException;

    /**
     * Both amount and extraAmount are in minor units.
     */
    AmountInfo changeAmount(int transactionId, int productId, ChangeType change, String extra, long amount, long extraAmount)
            throws ConnectionException, ServerException, ProtocolException;

    VerificationResult verifyFields(int transactionId, int productId, String[] values)
            throws ConnectionException, ServerException, ProtocolException;

    PrepaidSource acceptTransaction(int transactionId, int productId, int option)
            throws ConnectionException, ServerException, ProtocolException;

    void changeCosts(int transactionId, int itemId, int costType, PaymentMethod method, int option)
            throws ConnectionException, ServerException, ProtocolException;

    boolean closeTransaction(int transactionId, int positionId, PaymentForm form)
            throws ConnectionException, ServerException, ProtocolException;

    /**
     * This overload removes a position by transaction id, while the one below uses the session key
     * of a listed PaymentRecord.
     */
    void removeTransaction(int transactionId, int positionId)
            throws ConnectionException, ServerException, ProtocolException;

    /** Removes a listed position by its record's session key. */
    void removeTransaction(String sessionKey, int positionId)
            throws ConnectionException, ServerException, ProtocolException;

    /**
     * release declares no checked exceptions, so cleanup code can call it without a try block.
     */
    void release();
}
