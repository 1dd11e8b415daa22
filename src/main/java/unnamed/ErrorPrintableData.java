/*
 * Builds confirmation lines for an operation that ended in an error, when the terminal gave no
 * result. The constructor copies the direction and amount from the editor at once, so later edits
 * do not change the printout. getLines renders those values through the static lines helper, which
 * is package-visible.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import pl.com.galnolix.cardpayment.ICardPaymentEditor;
import pl.com.galnolix.cardpayment.ICardPaymentEditor.CP_Direction;
import pl.com.galnolix.cardpayment.ICardPaymentPrinter.IEFTPrintableData;

/**
 * Dane potwierdzenia operacji przerwanej błędem, bez wyniku z terminala: operacja i kwota z edytora.
 */
final class ErrorPrintableData implements IEFTPrintableData {

    final CP_Direction direction;
    final Decimal amount;

    ErrorPrintableData(ICardPaymentEditor editor) {
        direction = editor.getDirection();
        amount = editor.getAmount();
    }

    /** Operacja i kwota: pierwsze wiersze każdego potwierdzenia. */
    static List<String> lines(CP_Direction direction, Decimal amount) {
        List<String> lines = new ArrayList<String>();
        // The switch covers the four directions with no default branch, so a null direction throws
        // NullPointerException.
        lines.add(switch (direction) {
        case CPD_Sale -> "Sprzedaż";
        case CPD_Refund -> "Zwrot";
        case CPD_DayReport -> "Raport dzienny";
        case CPD_LastTransaction -> "Kopia ostatniej transakcji";
        });
        // The amount is formatted with the pattern 0.00 and then followed by the currency.
        lines.add("Kwota: " + amount.format("0.00") + " zł");
        return lines;
    }

    @Override
    public List<String> getLines() {
        return lines(direction, amount);
    }
}
