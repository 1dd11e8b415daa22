/*
 * Close-button handler for PrepaidTopUp's error screen that ends the dialog with the stored error;
 * actionPerformed does not use the owner reference.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseActionListener implements ActionListener {

    final TransactionDialog dialog;
    final OperationException error;
    final PrepaidTopUp owner;

    CloseActionListener(PrepaidTopUp topUp, TransactionDialog dialog, OperationException ex) {
        this.owner = topUp;
        this.dialog = dialog;
        this.error = ex;
    }

    public void actionPerformed(ActionEvent event) {
        this.dialog.finishWithError(this.error);
    }

}
