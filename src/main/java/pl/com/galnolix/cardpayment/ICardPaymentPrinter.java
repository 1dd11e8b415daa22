package pl.com.galnolix.cardpayment;

import java.util.List;

import pl.com.galnolix.cardpayment.TCardPaymentDailyReportData.TEFTDailyReportPrintableData;

/**
 * Drukarka potwierdzeń i raportów płatności kartą.
 */
public interface ICardPaymentPrinter {

    /** Dane jednego potwierdzenia do wydruku. */
    interface IEFTPrintableData {

        /** Wiersze danych potwierdzenia, bez tytułu. */
        List<String> getLines();
    }

    /**
     * Only one mode is defined, so every caller passes UNKNOWN.
     */
    enum REPORT_MODE {
        UNKNOWN
    }

    /** Rodzaj potwierdzenia. */
    enum PRINT_TYPE {
        /**
         * Adding a constant here breaks the switch in TCardPaymentTools.print, which has no
         * default case.
         */
        NON_APPROVAL, PIN, SIGNATURE, CANCEL, DECLINE, ERROR
    }

    /**
     * Zwalnia drukarkę na wydruk potwierdzenia; numer konta zatwierdzonej płatności może trafić na
     * paragon.
     */
    void freePrinter(boolean duringReceipt, boolean approved, String accountNumber) throws ECardPaymentPrinterException;

    /** Wydruk niefiskalny; pierwszy wiersz jest tytułem. */
    void print(List<String> lines) throws ECardPaymentPrinterException;

    /**
     * The report object reads the live fields of its TCardPaymentDailyReportData, so changes made
     * before this call are printed.
     */
    void printCardPaymentDailyReport(TEFTDailyReportPrintableData report, REPORT_MODE mode) throws ECardPaymentPrinterException;
}
