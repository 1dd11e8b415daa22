/*
 * Close-button handler for BillSession's error screen.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ErrorActionListener implements ActionListener {

    final OperationException error;
    final TransactionDialog dialog;
    final BillSession owner;

    ErrorActionListener(BillSession session, OperationException ex, TransactionDialog dialog) {
        this.owner = session;
        this.error = ex;
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent event) {
        // Only a connection failure leaves bills in the owner's list, because collectBills skips
        // cancelAll for it; any that remain are shown, otherwise the dialog closes. Every other
        // error finishes the dialog with that error.
        if (this.error.getCause() instanceof ConnectionException) {
            PaymentOrder[] billsClone = this.owner.bills.toArray();

            if (billsClone.length != 0) {
                this.dialog.showBills(billsClone);
            } else {
                this.dialog.close();
            }
        } else {
            this.dialog.finishWithError(this.error);
        }
    }

}
