/*
 * Drives card transactions end to end through CardPaymentActions.transaction with a
 * PaymentTerminalStandIn terminal and a ScriptedView that gives the cashier's answers in advance.
 * Before each test, AppContext is started by reflection on a fresh in-memory H2 database and the
 * test's temporary directory, and the day-report file is pointed into that directory. Each test
 * builds a CardPaymentEditor, runs executePayment and then reads the editor's outcome fields. It
 * also checks the questions the view recorded and the receipt text written to
 * drukarka-fiskalna.txt. Some tests first drive the terminal directly so that it already holds
 * completed sales.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import pl.com.galnolix.cardpayment.ICardPaymentEditor.CP_Direction;
import pl.com.galnolix.cardpayment.ICardPaymentVisualEditorListener;
import pl.com.galnolix.pcpos7.application.main.AppContext;
import unnamed.CardPaymentWindow.ExtInfo;

/**
 * The 30-second limit also bounds the busy-wait in saleOnTerminal and any dialog loop that never
 * ends.
 */
@Timeout(30)
class CardPaymentTransactionTest {

    @TempDir
    Path dir;
    private final PaymentTerminalStandIn terminal = new PaymentTerminalStandIn();
    private final ScriptedView view = new ScriptedView();

    /** Okno płatności kartą z odpowiedziami kasjera podanymi z góry. */
    static final class ScriptedView implements ICardPaymentVisualEditorListener {
        /**
         * getExtInfo takes answers in the order they were queued. When the queue is empty, poll
         * returns null and the transaction gets no answer object.
         */
        final Queue<ExtInfo> answers = new ConcurrentLinkedQueue<ExtInfo>();
        final List<String> asked = new CopyOnWriteArrayList<String>();
        final List<String> messages = new CopyOnWriteArrayList<String>();
        /**
         * Every yes/no question gets this one value. volatile makes a change from the test thread
         * visible to whichever thread asks.
         */
        volatile boolean yes = true;
        volatile boolean closed;

        /**
         * Locking and unlocking the editor have no effect here, so tests observe only messages,
         * questions and closing.
         */
        public void lockEditor() {
        }

        public void unlockEditor() {
        }

        public void closeEditor() {
            closed = true;
        }

        public void setMessage(String message) {
            messages.add(message);
        }

        public void showErrorMessage(String message) {
            messages.add(message);
        }

        public void showErrorMessage(String message, Throwable cause) {
            messages.add(message);
        }

        /**
         * Records the question text and answers with the current value of yes.
         */
        public boolean getYesNo(String question, String title, ACTION_DESTINATION destination) {
            asked.add(question);
            return yes;
        }

        /**
         * Records "type inputMode message", such as "Menu Num PLN;EUR", so tests can match exactly
         * what the terminal asked for and in what input mode.
         */
        public IVEExtInfo getExtInfo(EVEDialogType type, String title, String message, String defaultText, EVEInputMode inputMode, int maxLength,
                int minLength, EVEAuthorityLevel authority, Component parent) {
            asked.add(type + " " + inputMode + " " + message);
            return answers.poll();
        }
    }

    /**
     * nanoTime gives each test its own database name, and DB_CLOSE_DELAY=-1 keeps the in-memory
     * data alive between connections. AppContext.start is not public, so it is invoked
     * reflectively with a null target, which requires a static method.
     */
    @BeforeEach
    void start() throws Exception {
        Database database = new Database("jdbc:h2:mem:card" + System.nanoTime() + ";DB_CLOSE_DELAY=-1");
        database.open();
        Method start = AppContext.class.getDeclaredMethod("start", Database.class, Path.class);
        start.setAccessible(true);
        start.invoke(null, database, dir);
        AppContext.settings().set("CardPayment", "ReportFile", dir.resolve("raport.xml").toString());
    }

    /**
     * A null amount is passed for operations that take none, such as the day report or a reprint.
     * The editor's fields are read as soon as executePayment returns.
     */
    private CardPaymentEditor run(CP_Direction direction, String amount, boolean blik) {
        CardPaymentEditor editor = new CardPaymentEditor(direction, amount == null ? null : DecimalField.parse(amount), blik, "17");
        CardPaymentActions.transaction(view, terminal).executePayment(editor);
        return editor;
    }

    /**
     * This differs from run only by the extra true argument to transaction, which is the case
     * where the cashback questions are put to the cashier.
     */
    private CardPaymentEditor saleWithCashbackModule(String amount) {
        CardPaymentEditor editor = new CardPaymentEditor(CP_Direction.CPD_Sale, DecimalField.parse(amount), false, "17");
        CardPaymentActions.transaction(view, terminal, true).executePayment(editor);
        return editor;
    }

    /**
     * Returns an empty string when nothing has been printed yet, so containment checks fail with
     * the message instead of throwing.
     */
    private String printed() throws Exception {
        Path file = dir.resolve("drukarka-fiskalna.txt");
        return Files.exists(file) ? Files.readString(file, StandardCharsets.UTF_8) : "";
    }

    /**
     * Completes a sale on the terminal without any editor. It spins on readState with no pause
     * until the terminal waits for the transaction to end, then collects the result so the
     * terminal keeps the sale for later reports.
     */
    private void saleOnTerminal(String amount) throws Exception {
        terminal.startSale(DecimalField.parse(amount), "", "");
        while (terminal.readState().status() != StateCode.ts06_WaitTrEnd) {
        }
        terminal.readTransactionResult();
    }

    @Test
    void saleIsAcceptedAndItsPinSlipPrinted() throws Exception {
        CardPaymentEditor editor = run(CP_Direction.CPD_Sale, "250.00", false);
        assertTrue(editor.accepted);
        // Only the last four digits of the card number are kept, and the rest is masked.
        assertEquals("************0002", editor.accountNumber);
        assertTrue(view.closed);
        String printed = printed();
        assertTrue(printed.contains("==== Potwierdzenie płatności kartą - PIN"), printed);
        assertTrue(printed.contains("Sprzedaż\nKwota: 250.00 zł"), printed);
    }

    @Test
    void signatureSaleRepeatsNoSlipAndEndsWithTheHoldersCopy() throws Exception {
        assertTrue(run(CP_Direction.CPD_Sale, "700.00", false).accepted);
        String printed = printed();
        // The 700.00 sale prints two signature slips, and the one with the holder's signature line
        // comes before the holder's copy.
        assertEquals(2, printed.split("==== Potwierdzenie płatności kartą - podpis").length - 1, printed);
        assertTrue(printed.indexOf("Podpis posiadacza karty") < printed.indexOf("Kopia dla posiadacza karty"), printed);
    }

    @Test
    void blikSaleSendsTheCodeAndAWrongCodeIsDeclined() throws Exception {
        // The six-digit code 123456 is accepted and reported with "BLIK" as the account. The
        // five-digit 12345 later is declined and printed as a refusal.
        view.answers.add(new ExtInfo(ICardPaymentVisualEditorListener.EVEDialogResult.Ok, "123456"));
        CardPaymentEditor editor = run(CP_Direction.CPD_Sale, "80.00", true);
        assertTrue(editor.accepted);
        assertEquals("BLIK", editor.accountNumber);
        assertEquals("OkCancel Num Podaj kod BLIK", view.asked.get(0));

        view.answers.add(new ExtInfo(ICardPaymentVisualEditorListener.EVEDialogResult.Ok, "12345"));
        editor = run(CP_Direction.CPD_Sale, "80.00", true);
        assertFalse(editor.accepted);
        assertEquals("Transakcja odrzucona przez centrum autoryzacji", editor.declinedMessage);
        assertTrue(printed().contains("==== Transakcja kartą odrzucona - ODMOWA"), printed());
    }

    @Test
    void currencyMenuIsAnsweredByTheCashierWithTheOptionsPosition() throws Exception {
        view.answers.add(new ExtInfo(ICardPaymentVisualEditorListener.EVEDialogResult.Ok, "EUR"));
        assertTrue(run(CP_Direction.CPD_Sale, "40.22", false).accepted);
        // The currency menu was the only question, and it was asked as a numeric menu listing
        // PLN;EUR. Answering "EUR" lets the sale go through.
        assertEquals(List.of("Menu Num PLN;EUR"), view.asked);
    }

    @Test
    void refundIsAcceptedAndItsCurrencyQuestionRefusedWithoutTheCashier() throws Exception {
        // For a refund the currency question is answered by the code itself, so asked stays empty.
        CardPaymentEditor editor = run(CP_Direction.CPD_Refund, "30.22", false);
        assertTrue(editor.accepted);
        assertTrue(view.asked.isEmpty(), view.asked.toString());
        assertTrue(printed().contains("==== Potwierdzenie płatności kartą (") && printed().contains(") ====\nZwrot\nKwota: 30.22 zł"), printed());
    }

    @Test
    void cancellingTheTerminalsAmountQuestionEndsTheSaleDeclinedWithTheCancelSent() throws Exception {
        // A Cancel answer is queued for the tip question that the 20.33 sale triggers. The
        // declined message and the cancellation receipt follow from it.
        view.answers.add(new ExtInfo(ICardPaymentVisualEditorListener.EVEDialogResult.Cancel, ""));
        CardPaymentEditor editor = run(CP_Direction.CPD_Sale, "20.33", false);
        assertEquals("Ok Amount Podaj kwotę napiwku", view.asked.get(0));
        assertFalse(editor.accepted);
        assertEquals("Transakcja przerwana przez użytkownika", editor.declinedMessage);
        assertTrue(printed().contains("==== Transakcja kartą anulowana"), printed());
    }

    @Test
    void cashbackAmountIsSentInMinorUnitsOnlyWithThePurchasedModule() throws Exception {
        // The queue gives Yes to the cashback offer and then 50 as the amount, which ends up as
        // 50.00. Without the module, the Cashback setting alone asks nothing and leaves
        // amountCashback null.
        view.answers.add(new ExtInfo(ICardPaymentVisualEditorListener.EVEDialogResult.Yes, ""));
        view.answers.add(new ExtInfo(ICardPaymentVisualEditorListener.EVEDialogResult.Ok, "50"));
        assertEquals("50.00", saleWithCashbackModule("20.11").amountCashback.format("0.00"));

        AppContext.settings().set("CardPayment", "Cashback", "1");
        view.asked.clear();
        CardPaymentEditor editor = run(CP_Direction.CPD_Sale, "20.11", false);
        assertTrue(editor.accepted);
        assertEquals(null, editor.amountCashback);
        assertTrue(view.asked.isEmpty(), view.asked.toString());
    }

    @Test
    void pendingReportMustBeDownloadedBeforeASale() throws Exception {
        // These two calls leave the terminal with a daily report waiting. yes=false refuses to
        // download it, so the sale is declined and an error receipt is printed.
        terminal.requestDailyReport();
        terminal.readState();
        view.yes = false;
        CardPaymentEditor editor = run(CP_Direction.CPD_Sale, "10.00", false);
        assertEquals("Transakcja odrzucona - koniecznie pobranie raportu z terminala.", editor.declinedMessage);
        assertTrue(printed().contains("==== Błąd transakcji kartą"), printed());
    }

    @Test
    void dayReportAfterTwoSalesIsSavedAndPrintedWithBothEntries() throws Exception {
        // After two sales, the day report writes two transaction elements to raport.xml and prints
        // both lines in order.
        saleOnTerminal("12.50");
        saleOnTerminal("300.00");
        run(CP_Direction.CPD_DayReport, null, false);
        String xml = Files.readString(dir.resolve("raport.xml"));
        assertEquals(2, xml.split("<transaction ").length - 1, xml);
        String printed = printed();
        assertTrue(printed.contains("1 tt01_Purchase ************0002 12.50 zł\n2 tt01_Purchase ************0002 300.00 zł"), printed);

        // A second report finds no transactions left: the XML has none and the printout gains
        // nothing.
        run(CP_Direction.CPD_DayReport, null, false);
        assertFalse(Files.readString(dir.resolve("raport.xml")).contains("<transaction "));
        assertEquals(printed, printed());
    }

    @Test
    void lastTransactionIsReprinted() throws Exception {
        saleOnTerminal("45.00");
        run(CP_Direction.CPD_LastTransaction, null, false);
        assertTrue(printed().contains("==== Potwierdzenie płatności kartą (") && printed().contains(") ====\nKopia ostatniej transakcji\nKwota: 45.00 zł"), printed());
        // The last message shown once the reprint is done is the completion notice.
        assertEquals("Operacja zakończona.", view.messages.get(view.messages.size() - 1));
    }
}
