/*
 * Adds four card terminal actions to the main window's Karta menu, all sharing one PaymentTerminal
 * created at install time. Sale and refund first collect an amount in a dialog: sale adds a BLIK
 * box, and refund adds the register's transaction number. The day report and last-transaction
 * actions start at once with no amount. Each start opens a CardPaymentWindow, builds a
 * CardPaymentTransaction that reports to it, and runs executePayment on a new thread, which writes
 * the outcome into the CardPaymentEditor.
 */
package unnamed;

import java.io.File;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import pl.com.galnolix.cardpayment.ICardPaymentEditor;
import pl.com.galnolix.cardpayment.ICardPaymentEditor.CP_Direction;
import pl.com.galnolix.cardpayment.ICardPaymentVisualEditorListener;
import pl.com.galnolix.pcpos7.application.main.AppContext;
import pl.com.galnolix.pcpos7.application.main.MainFrame;
import pl.com.galnolix.pcpos7.application.main.PrivilegeController;

/**
 * Operacje na terminalu płatniczym w menu okna głównego: sprzedaż i zwrot na kartę, raport dzienny
 * terminala i wydruk ostatniej transakcji. Operacja trwa poza wątkiem zdarzeń, a okno płatności
 * kartą pokazuje jej komunikaty.
 */
public final class CardPaymentActions {

    private static final String MENU = "Karta";
    /**
     * Fetches the application logger on every call, then forwards level, message and throwable to
     * it.
     */
    private static final Logger LOG = (level, message, thrown) -> AppContext.getLogger().log(level, message, thrown);

    private CardPaymentActions() {
    }

    public static void install(MainFrame window) {
        PaymentTerminal terminal = new PaymentTerminalStandIn();
        window.addAction(MENU, "Sprzedaż kartą", PrivilegeController.cardSale, () -> enterAmount(window, terminal, CP_Direction.CPD_Sale));
        window.addAction(MENU, "Zwrot na kartę", PrivilegeController.cardRefund, () -> enterAmount(window, terminal, CP_Direction.CPD_Refund));
        // Requests without an amount pass null, no BLIK and an empty POS transaction number.
        window.addAction(MENU, "Raport dzienny terminala", null, () -> start(window, terminal, new CardPaymentEditor(CP_Direction.CPD_DayReport, null, false, "")));
        window.addAction(MENU, "Ostatnia transakcja", null,
                () -> start(window, terminal, new CardPaymentEditor(CP_Direction.CPD_LastTransaction, null, false, "")));
    }

    private static void enterAmount(MainFrame window, PaymentTerminal terminal, CP_Direction direction) {
        String title = direction == CP_Direction.CPD_Sale ? "Sprzedaż kartą" : "Zwrot na kartę";
        JTextField amount = new JTextField(10);
        JCheckBox blik = new JCheckBox("BLIK");
        JTextField posNumber = new JTextField(10);
        // Only the fields for the chosen direction are shown. The hidden one stays untouched, so a
        // sale passes an empty POS number and a refund passes BLIK as false.
        Object[] fields = direction == CP_Direction.CPD_Sale ? new Object[] {"Kwota:", amount, blik}
                : new Object[] {"Kwota:", amount, "Numer transakcji kasy:", posNumber};
        if (JOptionPane.showConfirmDialog(window, fields, title, JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
            return;
        }
        Decimal value;
        try {
            // A comma becomes a dot, so 12,50 parses like 12.50. Text that does not parse becomes
            // zero and is rejected below.
            value = DecimalField.parse(amount.getText().replace(',', '.'));
        } catch (NumberFormatException e) {
            value = DecimalField.ZERO;
        }
        if (!value.isPositive()) {
            AppContext.showWarning(title, "Nieprawidłowa kwota: " + amount.getText());
            return;
        }
        start(window, terminal, new CardPaymentEditor(direction, value, blik.isSelected(), posNumber.getText().trim()));
    }

    private static void start(MainFrame window, PaymentTerminal terminal, ICardPaymentEditor editor) {
        CardPaymentWindow view = new CardPaymentWindow(window);
        // The dialog is modeless, so setVisible returns at once and the payment thread starts with
        // the window already showing.
        view.setVisible(true);
        CardPaymentTransaction transaction = transaction(view, terminal);
        new Thread(() -> transaction.executePayment(editor), "Płatność kartą").start();
    }

    /**
     * Transakcja na terminalu z ustawieniami z sekcji CardPayment; wypłata gotówki (cashback) działa
     * tylko z licencją programu. Wydruki idą na drukarkę fiskalną.
     */
    static CardPaymentTransaction transaction(ICardPaymentVisualEditorListener listener, PaymentTerminal terminal) {
        // Cashback needs the CardPayment Cashback setting to be exactly 1 (default 0) and an
        // enabled license. A value such as true turns it off.
        return transaction(listener, terminal, "1".equals(AppContext.settings().get("CardPayment", "Cashback", "0")) && LicenseManager.get().isEnabled());
    }

    static CardPaymentTransaction transaction(ICardPaymentVisualEditorListener listener, PaymentTerminal terminal, boolean cashbackEnabled) {
        // The report file comes from the ReportFile setting, default raport-terminala.xml. File
        // resolves such a relative path against the working directory.
        return new CardPaymentTransaction(listener, new PaymentContext(LOG, terminal, new FiscalCardPaymentPrinter(), "", null, null,
                new File(AppContext.settings().get("CardPayment", "ReportFile", "raport-terminala.xml")), cashbackEnabled, false, true));
    }
}
