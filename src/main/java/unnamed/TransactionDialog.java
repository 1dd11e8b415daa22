/*
 * Operations a session window offers: switching busy state, the scanner and list editing; showing
 * messages; asking for text, numbers, a choice or a confirmation, each answered by a
 * DialogResponse; listing bills or prepaids; binding button actions; and closing, either normally
 * or with an error.
 */
package unnamed;

import java.awt.event.ActionListener;

/** Window in which the operator collects the positions of a session. */
public interface TransactionDialog {

    void setWorking(boolean working);

    void setScannerEnabled(boolean enabled);

    void setListEditable(boolean editable);

    void clear();

    void showMessage(String message);

    void waitForOk();

    DialogResponse promptText(String message, boolean masked);

    DialogResponse promptNumber(String message, boolean masked);

    DialogResponse promptChoice(String message, String[] options);

    DialogResponse confirm(String message);

    void showBills(BillEntry[] bills);

    void showPrepaids(PrepaidEntry[] prepaids);

    void setButtonAction(DialogButton button, ActionListener action);

    void finishWithError(OperationException error);

    void close();
}
