package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;

import pl.com.galnolix.cardpayment.ICardPaymentVisualEditorListener;
import pl.com.galnolix.cardpayment.ICardPaymentVisualEditorListener.EVEDialogResult;
import pl.com.galnolix.cardpayment.ICardPaymentVisualEditorListener.EVEDialogType;
import pl.com.galnolix.cardpayment.ICardPaymentVisualEditorListener.EVEInputMode;
import pl.com.galnolix.cardpayment.TCardPaymentDailyReportData.TReportTransaction;

class TransactionResultTest {

    private static TransactionResult result(ResultCode code, AuthMethod authMethod) {
        return new TransactionResult(code, TransactionType.tt01_Purchase, TransactionField.parse("12.50"), null, authMethod, "****1234", "M1", "T1", 7);
    }

    @Test
    void approvalAndReportEntryFollowTheResult() {
        assertTrue(result(ResultCode.tr00_Accepted, null).isNonApproval());
        TransactionResult pin = result(ResultCode.tr00_Accepted, AuthMethod.am_PIN);
        assertFalse(pin.isNonApproval());
        TReportTransaction entry = pin.toReportEntry();
        assertEquals(7, entry.receiptNumber);
        assertEquals("tt01_Purchase", entry.type);
        assertEquals("****1234", entry.accountNumber);
        assertEquals("12.50", entry.amount.format("0.00"));
        assertEquals("Transakcja przerwana przez użytkownika",
                new TransactionFailedException(result(ResultCode.tr07_TransactionInterruptedByUser, null)).getMessage());
    }

    @Test
    void dialogClosedWithoutAnswerCountsAsCancel() {
        ICardPaymentVisualEditorListener listener = (ICardPaymentVisualEditorListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ICardPaymentVisualEditorListener.class}, (proxy, method, args) -> null);
        DialogTask task = new DialogTask(new CardPaymentTransaction(listener, null), EVEDialogType.Ok, "Potwierdź", EVEInputMode.None, 0);
        assertFalse(task.isDone());
        task.run();
        assertTrue(task.isDone());
        assertEquals(EVEDialogResult.Cancel, task.getResult().getDialogResult());
        assertEquals("", task.getResult().getResultText());
    }
}
