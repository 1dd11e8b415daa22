/*
 * Prepaid top-up session: accept takes payment options for the entries, print writes the receipt,
 * and cancel drops the session. collectPrepaid gathers entries through a dialog, removePrepaid
 * removes one, and getState, getType and isNew report on the session.
 */
package unnamed;

/** A prepaid top-up session. */
public interface PrepaidService {

    ServiceOwner getOwner();

    void accept(ProgressDialog busyDlg, String posInfo, PaymentOption[] payOptions) throws OperationException;

    void print(ProgressDialog printer) throws OperationException;

    void cancel();

    SessionEntry[] getEntries();

    SessionState getState();

    SessionType getType();

    boolean isNew();

    PrepaidEntry[] collectPrepaid(TransactionDialog prepaidDlg, PrepaidProduct lastProduct);

    void removePrepaid(String typeName, String voucherCode) throws OperationException;

    /** Releases the server connection. */
    void finalize();
}
