/*
 * Keeps the values read from the terminal for one card transaction and turns them into a printable
 * confirmation or a daily report entry. PrintableData builds on the common lines from
 * ErrorPrintableData, then appends cashback, card, merchant and terminal ids, receipt number and
 * the result text.
 */
package unnamed;

import java.util.List;

import pl.com.galnolix.cardpayment.ICardPaymentEditor;
import pl.com.galnolix.cardpayment.ICardPaymentEditor.CP_Direction;
import pl.com.galnolix.cardpayment.ICardPaymentPrinter.IEFTPrintableData;
import pl.com.galnolix.cardpayment.TCardPaymentDailyReportData.TReportTransaction;

/**
 * Wynik transakcji odczytany z terminala.
 */
final class TransactionResult {

    /** Dane potwierdzenia: wynik z terminala i operacja edytora, dla której jest drukowane. */
    static final class PrintableData implements IEFTPrintableData {
        /**
         * Taken from the editor when toPrintableData is called, so the printout reflects the
         * editor's operation at that moment.
         */
        final CP_Direction direction;
        final TransactionResult result;

        PrintableData(CP_Direction direction, TransactionResult result) {
            this.direction = direction;
            this.result = result;
        }

        @Override
        public List<String> getLines() {
            // Starts from the same lines that error printouts use for this direction and amount.
            List<String> lines = ErrorPrintableData.lines(direction, result.amount);
            // Cashback is printed only when it is non-null and above zero, formatted with two
            // decimals, for example "Wypłata gotówki: 20.00 zł".
            if (result.cashback != null && result.cashback.isPositive()) {
                lines.add("Wypłata gotówki: " + result.cashback.format("0.00") + " zł");
            }
            lines.add("Karta: " + result.accountNumber);
            lines.add("MID: " + result.merchantId + "  TID: " + result.terminalId);
            lines.add("Nr transakcji: " + result.receiptNumber);
            // The final line is the result code's own description.
            lines.add(result.resultCode.text());
            return lines;
        }
    }

    final ResultCode resultCode;
    final String accountNumber;
    /** Wypłacona gotówka albo null. */
    final Decimal cashback;
    final String merchantId;
    final String terminalId;
    final int receiptNumber;
    private final TransactionType transactionType;
    private final Decimal amount;
    /** Null, gdy posiadacz karty nie potwierdzał transakcji. */
    private final AuthMethod authMethod;

    TransactionResult(ResultCode resultCode, TransactionType transactionType, Decimal amount, Decimal cashback, AuthMethod authMethod,
            String accountNumber, String merchantId, String terminalId, int receiptNumber) {
        this.resultCode = resultCode;
        this.transactionType = transactionType;
        this.amount = amount;
        this.cashback = cashback;
        this.authMethod = authMethod;
        this.accountNumber = accountNumber;
        this.merchantId = merchantId;
        this.terminalId = terminalId;
        this.receiptNumber = receiptNumber;
    }

    Decimal amount() {
        return amount;
    }

    TransactionType transactionType() {
        return transactionType;
    }

    AuthMethod authMethod() {
        return authMethod;
    }

    /** Transakcja bez potwierdzenia PIN-em ani podpisem. */
    boolean isNonApproval() {
        // True exactly when no authentication method was recorded.
        return authMethod == null;
    }

    IEFTPrintableData toPrintableData(ICardPaymentEditor editor) {
        return new PrintableData(editor.getDirection(), this);
    }

    TReportTransaction toReportEntry() {
        // The report entry stores the enum constant name as the type text, for example
        // "tt01_Purchase".
        return new TReportTransaction(receiptNumber, transactionType.name(), accountNumber, amount);
    }
}
