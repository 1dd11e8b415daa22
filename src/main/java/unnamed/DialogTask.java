/*
 * Asks the operator one question through the transaction's listener, on whatever thread runs this
 * task, and publishes the answer for another thread to poll. The answer goes into a volatile field
 * only once the listener returns, so isDone turns true only then. A null answer is replaced by a
 * shared cancel result, so once isDone is true, getResult never yields null.
 */
package unnamed;

import pl.com.galnolix.cardpayment.ICardPaymentVisualEditorListener.EVEAuthorityLevel;
import pl.com.galnolix.cardpayment.ICardPaymentVisualEditorListener.EVEDialogResult;
import pl.com.galnolix.cardpayment.ICardPaymentVisualEditorListener.EVEDialogType;
import pl.com.galnolix.cardpayment.ICardPaymentVisualEditorListener.EVEInputMode;
import pl.com.galnolix.cardpayment.ICardPaymentVisualEditorListener.IVEExtInfo;
import pl.com.galnolix.cardpayment.Messages;

/**
 * Pytanie terminala pokazane kasjerowi we własnym wątku, aby transakcja mogła w tym czasie
 * odpytywać terminal. Okno zamknięte bez odpowiedzi liczy się jak Anuluj.
 */
final class DialogTask implements Runnable {

    /**
     * Shared answer with Cancel as its result and empty text, used whenever the listener returns
     * null.
     */
    private static final IVEExtInfo CANCELLED = new IVEExtInfo() {
        @Override
        public EVEDialogResult getDialogResult() {
            return EVEDialogResult.Cancel;
        }

        @Override
        public String getResultText() {
            return "";
        }
    };

    private final CardPaymentTransaction transaction;
    private final EVEDialogType dialogType;
    private final String message;
    private final EVEInputMode inputMode;
    private final int maxLength;
    /**
     * Null until run has finished; volatile so that a polling thread sees the write made on the
     * worker thread.
     */
    private volatile IVEExtInfo result;

    DialogTask(CardPaymentTransaction transaction, EVEDialogType dialogType, String message, EVEInputMode inputMode, int maxLength) {
        this.transaction = transaction;
        this.dialogType = dialogType;
        this.message = message;
        this.inputMode = inputMode;
        this.maxLength = maxLength;
    }

    @Override
    public void run() {
        IVEExtInfo answer = transaction.listener.getExtInfo(dialogType, Messages.getInstance().getString("TCardPaymentTools.Platnosc_karta"), message, null, inputMode,
                maxLength, 0, EVEAuthorityLevel.CUSTOMER, null);
        result = answer != null ? answer : CANCELLED;
    }

    boolean isDone() {
        return result != null;
    }

    IVEExtInfo getResult() {
        return result;
    }
}
