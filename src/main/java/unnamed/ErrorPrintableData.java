package unnamed;

import pl.com.galnolix.cardpayment.ICardPaymentEditor;
import pl.com.galnolix.cardpayment.ICardPaymentEditor.CP_Direction;
import pl.com.galnolix.cardpayment.ICardPaymentPrinter.IEFTPrintableData;

/**
 * Dane potwierdzenia operacji przerwanej błędem, bez wyniku z terminala: operacja i kwota z edytora.
 */
final class ErrorPrintableData implements IEFTPrintableData {

    final CP_Direction direction;
    final Transaction amount;

    ErrorPrintableData(ICardPaymentEditor editor) {
        direction = editor.getDirection();
        amount = editor.getAmount();
    }
}
