/*
 * Runs PaymentActions.payBills against a ScriptedPaymentView and then checks three things: the
 * text the view was shown, the printout and the server's bill state. The view plays the cashier
 * from a queue of answers: ok values, cancel(), Step values, booleans, and Runnables that act
 * partway through a session. The context, dir, printout() and stop() members come from
 * PaymentTestBase. Calling register() on a code that a session has paid gives a 409, so a test can
 * show whether a payment or cancellation reached the server.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static unnamed.ScriptedPaymentView.cancel;
import static unnamed.ScriptedPaymentView.ok;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import unnamed.PaymentView.Step;

class BillSessionTest extends PaymentTestBase {
    /**
     * These bill codes are used both as scanned input and in direct register() calls. ENERGY and
     * GAS carry named recipients, and RENT asks for a typed amount.
     */
    private static final String ENERGY = "5901234500011";
    private static final String GAS = "5901234500028";
    private static final String RENT = "5901234500035";

    /**
     * Registers a bill directly with the server, outside any view. A ServerException with code 409
     * means the code is still held as paid. A normal return means the code is free.
     */
    private BillRegistration register(String code) throws Exception {
        return context.server.registerBill("1", 0, "1", "4711", code, "", InputType.IT_BARCODE_READER);
    }

    @Test
    void paysTwoBillsAndPrintsEachTwice() throws Exception {
        // The script scans ENERGY and accepts its default amount with "". It then scans GAS and
        // replaces the 89.99 default with 150.00, gives two empty answers and accepts.
        ScriptedPaymentView view = new ScriptedPaymentView(ok(ENERGY), ok(""), ok(GAS), ok("150.00"), ok(""), ok(""), Step.ACCEPT);

        PaymentActions.payBills(context, view);

        String shown = view.all();
        assertTrue(shown.contains("Gaz ziemny dla Gazownia Miejska\nDomyślna kwota: 89.99"));
        // The GAS line adds 1.50 interest and a 2.50 fee to the 150.00 entered, which gives
        // 154.00. The 274.50 total therefore leaves 120.50 for ENERGY.
        assertTrue(shown.contains("Do zapłaty:    150.00 + 1.50 (odsetki) + 2.50 (opłata) = 154.00 zł."));
        assertTrue(shown.contains("Razem rachunków: 2\nRazem do zapłaty:     274.50 zł."));
        assertTrue(shown.contains("(2 z 2)\n\"Moje Rachunki\": oderwij wydruk dla klienta.\nTrwa wydruk pokwitowania... (1 z 2)"));
        String printed = printout();
        // Splitting and subtracting one counts how often the header occurs: four receipts means
        // each of the two bills is printed as an original and a DUPLIKAT.
        assertEquals(4, printed.split("==== Moje Rachunki - pokwitowanie").length - 1);
        assertTrue(printed.indexOf("Razem: 154.00 zł") < printed.indexOf("pokwitowanie (DUPLIKAT)"));
        assertTrue(printed.contains("Odbiorca: Zaklad Energetyczny Poludnie"));
        assertTrue(printed.contains("Kasjer: 1  Stanowisko: 1"));
        // After payment, the server refuses a second registration of ENERGY with 409, so the paid
        // bill stayed paid.
        assertEquals(409, assertThrows(ServerException.class, () -> register(ENERGY)).getCode());
        assertTrue(view.closed);
    }

    @Test
    void asksAgainForUnknownCodesEmptyAmountsAndDropsRefusedPositions() throws Exception {
        // "999" is unknown and "DOL" is not a bill code. After RENT, "" and "x" are each asked
        // again, which is why three amount prompts appear before 80.00 is taken. cancel() then
        // drops that position, leaving zero bills.
        ScriptedPaymentView view = new ScriptedPaymentView(ok("999"), ok("DOL"), ok(RENT), ok(""), ok("x"), ok("80.00"), cancel(), ok(""),
                Step.CANCEL);

        PaymentActions.payBills(context, view);

        String shown = view.all();
        assertTrue(shown.contains("Nie rozpoznano produktu o takim kodzie\nWprowadź lub zeskanuj kod rachunku."));
        assertTrue(shown.contains("Wprowadzony kod nie jest kodem rachunku!"));
        assertEquals(3, shown.split("Wprowadź kwotę zapłaty").length - 1);
        assertTrue(shown.contains("Do zapłaty:    80.00 zł."));
        assertTrue(shown.contains("Anulowano bieżącą pozycję\nRazem rachunków: 0"));
        assertNull(view.closeAction);
    }

    @Test
    void removingABillAndCancellingAllReachTheServer() throws Exception {
        ScriptedPaymentView view = new ScriptedPaymentView(ok(ENERGY), ok(""), ok(GAS), ok("89.99"), ok(""), ok(""), Step.REMOVE);
        String[] left = new String[1];
        // At this point in the script, the Runnable records how many orders are shown and the
        // first merchant. "1 Gazownia Miejska" means only the GAS bill is left after REMOVE.
        view.script.add((Runnable) () -> left[0] = view.shown.length + " " + ((OrderInfo) view.shown[0]).getMerchantName());
        view.script.add(Step.CANCEL);

        PaymentActions.payBills(context, view);

        assertEquals("1 Gazownia Miejska", left[0]);
        // Both codes register without a 409, so removing one bill and cancelling the other each
        // released it on the server.
        register(ENERGY);
        register(GAS);
    }

    @Test
    void serverErrorCancelsAllWhileConnectionErrorKeepsTheBills() throws Exception {
        // Scanning ENERGY a second time is refused by the server as already paid. That error
        // cancels the whole session, and register(ENERGY) succeeding afterwards shows the first
        // scan was released too.
        ScriptedPaymentView refused = new ScriptedPaymentView(ok(ENERGY), ok(""), ok(ENERGY), Step.FINISHED);

        PaymentActions.payBills(context, refused);

        assertTrue(refused.error.getMessage().contains("został już zapłacony"));
        register(ENERGY);

        // GAS is entered with 89.99, then stop() cuts the server before RENT is scanned. The
        // connection error is only displayed: error stays null and GAS stays in the list.
        ScriptedPaymentView cut = new ScriptedPaymentView(ok(GAS), ok("89.99"), ok(""), (Runnable) this::stop, ok(RENT), Step.FINISHED,
                Step.CANCEL);

        PaymentActions.payBills(context, cut);

        assertTrue(cut.all().contains("Błąd podczas transakcji!\nBrak połączenia z serwerem"));
        assertNull(cut.error);
        assertEquals("Gazownia Miejska", ((OrderInfo) cut.shown[0]).getMerchantName());
    }

    @Test
    void printRetriesOrSkipsAFailedReceipt() throws Exception {
        // A directory at the printer file's path makes printing fail. The first failure is
        // answered false. The Runnable then deletes the directory and the next failure is answered
        // true, so two errors appear and three of the four receipts reach the file.
        Path file = Files.createDirectory(dir.resolve("drukarka-fiskalna.txt"));
        ScriptedPaymentView view = new ScriptedPaymentView(ok(ENERGY), ok(""), ok(GAS), ok("89.99"), ok(""), ok(""), Step.ACCEPT, false,
                (Runnable) () -> file.toFile().delete(), true);

        PaymentActions.payBills(context, view);

        assertEquals(2, view.all().split("Błąd podczas wydruku.").length - 1);
        String printed = printout();
        assertEquals(3, printed.split("==== Moje Rachunki").length - 1);
        assertTrue(printed.indexOf("Gazownia Miejska") < printed.indexOf("(DUPLIKAT)"));
    }
}
