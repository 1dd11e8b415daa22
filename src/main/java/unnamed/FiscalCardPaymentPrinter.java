/*
 * Sends card-terminal confirmations and daily reports to the station's fiscal printer as
 * non-fiscal printouts. print hands the lines to the application printer and turns a
 * PrintException into the card-payment printer exception, keeping the original cause.
 * printCardPaymentDailyReport builds a header, one line per transaction and a count, then prints
 * through print.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import pl.com.galnolix.cardpayment.ECardPaymentPrinterException;
import pl.com.galnolix.cardpayment.ICardPaymentPrinter;
import pl.com.galnolix.cardpayment.TCardPaymentDailyReportData.TEFTDailyReportPrintableData;
import pl.com.galnolix.cardpayment.TCardPaymentDailyReportData.TReportTransaction;
import pl.com.galnolix.pcpos7.application.main.AppContext;

/**
 * Drukarka płatności kartą: potwierdzenia i raporty terminala jako wydruki niefiskalne drukarki
 * fiskalnej stanowiska.
 */
final class FiscalCardPaymentPrinter implements ICardPaymentPrinter {

    /** Płatność kartą z menu nie ma otwartego paragonu, więc drukarka jest zawsze wolna. */
    @Override
    public void freePrinter(boolean duringReceipt, boolean approved, String accountNumber) {
    }

    @Override
    public void print(List<String> lines) throws ECardPaymentPrinterException {
        try {
            // The list is turned into an array when the printer calls the lambda, not at this
            // point.
            AppContext.getPrinter().print(() -> lines.toArray(new String[0]));
        } catch (PrintException e) {
            throw new ECardPaymentPrinterException(e.getMessage(), e);
        }
    }

    @Override
    public void printCardPaymentDailyReport(TEFTDailyReportPrintableData report, REPORT_MODE mode) throws ECardPaymentPrinterException {
        List<String> lines = new ArrayList<String>();
        lines.add("Raport dzienny terminala płatniczego");
        lines.add("Data: " + report.getDate());
        lines.add("MID: " + report.getMID() + "  TID: " + report.getTID());
        lines.add("Transakcje nr " + report.getReceiptBegin() + " - " + report.getReceiptEnd());
        for (TReportTransaction t : report.getTransactions()) {
            // Each line holds the receipt number, type, account number and amount with two
            // decimals, separated by spaces.
            lines.add(t.receiptNumber + " " + t.type + " " + t.accountNumber + " " + t.amount.format("0.00") + " zł");
        }
        // Counts the listed transaction entries; it is not a sum of the amounts.
        lines.add("Liczba transakcji: " + report.getTransactions().size());
        print(lines);
    }
}
