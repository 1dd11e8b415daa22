/*
 * Describes a bill payment session that gathers bill positions and is then accepted against
 * payment options, printed, cancelled or reversed. The accept, print, remove and reverse steps can
 * fail with OperationException.
 */
package unnamed;

/** A bill payment session. */
public interface BillService {

    ServiceOwner getOwner();

    void accept(ProgressDialog busyDlg, String posInfo, PaymentOption[] payOptions) throws OperationException;

    void print(ProgressDialog printer) throws OperationException;

    void cancel();

    SessionEntry[] getEntries();

    SessionState getState();

    SessionType getType();

    boolean isOpen();

    BillEntry[] collectBills(TransactionDialog dialog);

    void removeBill(String productCode, Decimal removeAmount) throws OperationException;

    void reverse() throws OperationException;
}
