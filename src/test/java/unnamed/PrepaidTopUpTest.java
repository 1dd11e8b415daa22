/*
 * Drives PaymentActions.sellTopUp through a ScriptedPaymentView for phone top-ups and code sales.
 * It then checks the texts shown and the printout file. The tests cover the original and duplicate
 * receipts, repeated-entry and range checks, cancelling, and a printout that fails.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static unnamed.ScriptedPaymentView.cancel;
import static unnamed.ScriptedPaymentView.ok;

import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import unnamed.PaymentView.Step;

class PrepaidTopUpTest extends PaymentTestBase {
    private static final String TOP_UP = "Doładowanie telefonu";
    private static final String CODE = "Kod doładowania 50 zł";

    @Test
    void sellsATopUpForCashAndPrintsItTwice() throws Exception {
        // The script gives, in order: the product, the phone number and its repeat, the amount,
        // acceptance, then the payment method.
        ScriptedPaymentView view = new ScriptedPaymentView(ok(TOP_UP), ok("600100200"), ok("600100200"), ok("50.00"), Step.ACCEPT,
                ok("Gotówka"));

        PaymentActions.sellTopUp(context, view);

        assertTrue(view.all().contains("Sieć:   Telefonia Mobilna\n\n\nNaciśnij [OK]"));
        assertTrue(view.all().contains("\"Moje doładowania\": Oderwij wydruk dla klienta"));
        String printed = printout();
        // Everything before the first "(DUPLIKAT)" marker is the original receipt; the duplicate
        // follows it.
        String original = printed.substring(0, printed.indexOf("(DUPLIKAT)"));
        assertTrue(original.contains("==== Moje doładowania - pokwitowanie"));
        assertTrue(original.contains("[logo]\nSklep Pod Lipą, Kraków"));
        assertTrue(original.contains("Numer: 6001-0020-0\nKwota: 50.00 zł\nOpłata: 0.00\nSaldo: 50.00\nDo zapłaty: 50.00 zł\n"
                + "Doładowanie telefonu\nNumer telefonu: 600100200\nKwota doładowania: 50.00 zł\nSieć: Telefonia Mobilna"));
        // The duplicate leaves out the phone number, and a phone top-up prints no TELEKOD part.
        assertFalse(printed.substring(printed.indexOf("(DUPLIKAT)")).contains("Numer telefonu:"));
        assertFalse(printed.contains("TELEKOD"));
        assertTrue(view.closed);
    }

    @Test
    void sellsACodeByCardAndMasksItOnTheDuplicate() throws Exception {
        // For a code the answers are the product, the network, then the PIN and its repeat.
        ScriptedPaymentView view = new ScriptedPaymentView(ok(CODE), ok("Sieć Beta"), ok("1234"), ok("1234"), Step.ACCEPT, ok("Karta"));

        PaymentActions.sellTopUp(context, view);

        assertTrue(view.all().contains("[maska] Wprowadź wartość:    PIN kodu\n\nWartość powinna mieścić się w zakresie 1000 do 9999"));
        String printed = printout();
        String duplicate = printed.substring(printed.indexOf("==== Moje doładowania - TELEKOD (DUPLIKAT)"));
        // On the original the telecode prints as 16 digits; the duplicate hides it behind question
        // marks.
        assertTrue(Pattern.compile("TELEKOD: \\d{16}\n").matcher(printed.substring(0, printed.length() - duplicate.length())).find());
        assertTrue(duplicate.contains("Produkt: Kod doładowania 50 zł"));
        assertTrue(duplicate.contains("TELEKOD: ????????\nKwota: 50.00 zł"));
    }

    @Test
    void asksAgainForDifferingRepeatsValuesOutOfRangeAndServerCorrections() throws Exception {
        // Differing repeats make the program ask for the number again. 400.00 lies outside 5.00 to
        // 300.00, and 100.00 exceeds the 50.00 cap that the server corrects to. "50,00" with a
        // comma is accepted.
        ScriptedPaymentView view = new ScriptedPaymentView(ok(TOP_UP), ok("600700800"), ok("600700801"), ok("600700800"), ok("600700800"),
                ok("400.00"), ok("100.00"), ok("50,00"), Step.ACCEPT, ok("Gotówka"));

        PaymentActions.sellTopUp(context, view);

        String shown = view.all();
        assertTrue(shown.contains("Wprowadzone wartości nie są identyczne."));
        assertTrue(shown.contains("Podana wartość jest spoza zakresu 5.00 do 300.00"));
        assertTrue(shown.contains("Wartość powinna mieścić się w zakresie 5.00 do 50.00"));
        assertTrue(printout().contains("Saldo: 500.00"));
    }

    @Test
    void cancellingAFieldGivesUpTheTopUpOnTheServer() throws Exception {
        // Cancelling the first prompt ends the sale; FINISHED presses Close only if the window is
        // still open.
        ScriptedPaymentView view = new ScriptedPaymentView(ok(TOP_UP), cancel(), Step.FINISHED);

        PaymentActions.sellTopUp(context, view);

        assertEquals("Zrezygnowano z dalszej edycji", view.error.getMessage());
        // The stand-in's first transaction, numbered by the top-up product 21.
        assertEquals(404, assertThrows(ServerException.class, () -> context.server.removeTransaction(1, 21)).getCode());
    }

    @Test
    void showsTheTelecodeWhenItsReceiptCannotBePrinted() throws Exception {
        // A directory at the printout's path makes printing fail.
        Files.createDirectory(dir.resolve("drukarka-fiskalna.txt"));
        // The four false answers decline the yes/no questions asked once printing fails.
        ScriptedPaymentView view = new ScriptedPaymentView(ok(CODE), ok("Sieć Alfa"), ok("4321"), ok("4321"), Step.ACCEPT, ok("Gotówka"),
                false, false, false, false);

        PaymentActions.sellTopUp(context, view);

        Matcher telecode = Pattern.compile("Odpisz TELEKOD: \\d{16}").matcher(view.all());
        assertTrue(telecode.find());
        // The telecode is shown once and only once.
        assertFalse(telecode.find());
    }
}
