/*
 * Holds what card-payment handling needs: the terminal, the printer with its profile, receipt and
 * report settings, the daily report file, the log and the enabled options. Every field is set once
 * in the constructor. Callers read the fields directly, except the last-transaction flag, which
 * sits behind isLastTransactionAvailable.
 */
package unnamed;

import java.io.File;

import pl.com.galnolix.cardpayment.ICardPaymentPrinter;

/**
 * Otoczenie płatności kartą: terminal, drukarka z ustawieniami wydruków, plik raportu dziennego,
 * dziennik i włączone opcje.
 */
final class PaymentContext {

    final Logger log;
    final PaymentTerminal terminal;
    final ICardPaymentPrinter printer;
    final String printerProfile;
    final ConfigSection receiptSettings;
    final ConfigSection reportSettings;
    final File reportFile;
    final boolean cashbackEnabled;
    /** Gotowy raport dzienny pobierany bez pytania kasjera. */
    final boolean dailyReportRequested;
    private final boolean lastTransactionAvailable;

    /**
     * Arguments are stored exactly as given, with no checks, so null arguments stay null in the
     * fields.
     */
    PaymentContext(Logger log, PaymentTerminal terminal, ICardPaymentPrinter printer, String printerProfile, ConfigSection receiptSettings,
            ConfigSection reportSettings, File reportFile, boolean cashbackEnabled, boolean dailyReportRequested, boolean lastTransactionAvailable) {
        this.log = log;
        this.terminal = terminal;
        this.printer = printer;
        this.printerProfile = printerProfile;
        this.receiptSettings = receiptSettings;
        this.reportSettings = reportSettings;
        this.reportFile = reportFile;
        this.cashbackEnabled = cashbackEnabled;
        this.dailyReportRequested = dailyReportRequested;
        this.lastTransactionAvailable = lastTransactionAvailable;
    }

    /** Terminal pozwala powtórzyć wydruk ostatniej transakcji. */
    boolean isLastTransactionAvailable() {
        return lastTransactionAvailable;
    }
}
