package pl.com.galnolix.cardpayment;

import pl.com.galnolix.cardpayment.TCardPaymentDailyReportData.TEFTDailyReportPrintableData;

/**
 * Drukarka potwierdzeń i raportów płatności kartą.
 */
public interface ICardPaymentPrinter {

    /** Dane jednego potwierdzenia do wydruku. */
    interface IEFTPrintableData {
    }

    enum REPORT_MODE {
        UNKNOWN
    }

    /** Rodzaj potwierdzenia. */
    enum PRINT_TYPE {
        NON_APPROVAL, PIN, SIGNATURE, CANCEL, DECLINE, ERROR
    }

    /**
     * Zwalnia drukarkę na wydruk potwierdzenia; numer konta zatwierdzonej płatności może trafić na
     * paragon.
     */
    void freePrinter(boolean duringReceipt, boolean approved, String accountNumber) throws ECardPaymentPrinterException;

    void printCardPaymentDailyReport(TEFTDailyReportPrintableData report, REPORT_MODE mode) throws ECardPaymentPrinterException;
}
