/*
 * Exercises DataActions against a fresh in-memory H2 database and a scripted view that records
 * everything it would display. Each test fills in the view's inputs (the scanned code or the
 * chosen file), calls one action, and compares the recorded messages or table rows with the
 * expected Polish texts. The import test also reads the stored inventory rows back with SQL. The
 * setup order matters: the database is opened and the application context started with it and the
 * temporary directory before the language is set and the actions are built.
 */
package pl.com.galnolix.pcpos7.application.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import unnamed.Database;

class DataActionsTest {

    /**
     * Scripted view: the ask methods return whatever the test stored in code and file, and every
     * message or error is appended to shown in call order.
     */
    static class ScriptedView implements DataActions.View {
        String code;
        Path file;
        final List<String> shown = new ArrayList<String>();
        /**
         * Not final, because the parameter test swaps in a fresh list between two reports so the
         * second report's rows are not appended to the first.
         */
        List<String> table = new ArrayList<String>();

        @Override
        public String askCode() {
            return code;
        }

        @Override
        public Path chooseFile() {
            return file;
        }

        @Override
        public void showMessage(String title, String text) {
            shown.add(text);
        }

        @Override
        public void showError(String title, String text) {
            // Errors get a marker prefix so an assertion on shown can tell them from ordinary
            // messages.
            shown.add("BŁĄD " + text);
        }

        @Override
        public void showTable(String title, String[] columns, Object[][] rows) {
            // Only the first two columns of each row are kept, as "name = value"; the title and
            // column headers are dropped, so rows compare as plain strings.
            for (Object[] row : rows) {
                table.add(row[0] + " = " + row[1]);
            }
        }
    }

    @TempDir
    Path dir;
    Database database;
    ScriptedView view = new ScriptedView();
    DataActions actions;

    @BeforeEach
    void start() throws Exception {
        // The random UUID gives each test its own in-memory database, and DB_CLOSE_DELAY=-1 keeps
        // it alive between connections until the JVM exits.
        database = new Database("jdbc:h2:mem:" + UUID.randomUUID() + ";DB_CLOSE_DELAY=-1");
        database.open();
        AppContext.start(database, dir);
        AppContext.setLanguage("pl");
        actions = new DataActions(view, database);
    }

    @Test
    void scanShowsCustomerWithAmountOrItemWithPrice() {
        // Three scans in a row; each appends exactly one message, so the expected list lines up
        // with the codes in order, the last being a code that matches neither a customer nor an
        // item.
        for (String code : new String[] { "9899000031250", "2000006012349", "5909999999999" }) {
            view.code = code;
            actions.scanCode();
        }
        assertEquals(List.of("Klient: KL003\nKwota: 12.50", "Towar: Ser żółty (na wagę)\nCena: 32.90",
                "Nie znaleziono klienta ani towaru o kodzie 5909999999999"), view.shown);
    }

    @Test
    void importStoresGoodLinesAndListsBadOnes() throws Exception {
        // Five file lines: two valid ones (an INW with barcode and quantity, a PAR that adds a
        // price), then one with too few segments, one with an unknown prefix and one with a
        // non-numeric quantity.
        view.file = Files.write(dir.resolve("inw.txt"), List.of("INW;5900000000011;2.5", "par;2000006;1.250;32.90", "INW;123", "XYZ;1;2", "INW;5900000000011;abc"));
        actions.importInventory();

        // One summary message: the document number and the count of good lines, followed by the
        // bad lines numbered by their position in the whole file, so the third file line reports
        // as "Linia 3".
        assertEquals(List.of("Zapisano dokument inwentaryzacji nr 1, pozycji: 2\nBłędne linie:\n"
                + "Linia 3: Format linii importu nieprawidłowy - wymagane 3 segmenty rozdzielone znakiem ;\n"
                + "Linia 4: Format linii importu nieprawidłowy - brak rozpoczynającego INW lub PAR\n"
                + "Linia 5: Nieprawidłowa ilość lub cena"), view.shown);
        List<String> stored = new ArrayList<String>();
        // Joins lines to their document to check that the file name was stored and that only the
        // two good lines received sequence numbers 1 and 2.
        try (ResultSet row = database.connection().createStatement().executeQuery(
                "SELECT d.file_name, l.seq, l.barcode, l.quantity, l.price FROM inventory_lines l JOIN inventory_documents d ON d.id = l.document_id ORDER BY l.seq")) {
            while (row.next()) {
                stored.add(row.getString(1) + " " + row.getInt(2) + " " + row.getString(3) + " " + row.getBigDecimal(4) + " " + row.getBigDecimal(5));
            }
        }
        // Quantity comes back with three decimals (2.5 becomes 2.500), and the INW line stores no
        // price.
        assertEquals(List.of("inw.txt 1 5900000000011 2.500 null", "inw.txt 2 2000006 1.250 32.90"), stored);
    }

    @Test
    void parameterReportPutsSeededParametersIntoWords() throws Exception {
        // The first report runs with the store type as seeded; the setting is then changed to
        // MiniMarket and the report runs again.
        actions.showParameterReport();
        List<String> standard = view.table;
        AppContext.settings().set("Store", "Type", "MiniMarket");
        view.table = new ArrayList<String>();
        actions.showParameterReport();

        // The first row is a source line starting with "Parametry importowane z"; only the rows
        // after it are compared exactly.
        assertTrue(standard.get(0).startsWith("Parametry importowane z "));
        // Rows come in description order; a parameter with an empty value still yields "name = "
        // with nothing after it.
        assertEquals(Arrays.asList("Automatyczny obrót opakowaniami do faktur własnych = Pytać",
                "Centrala dla Mini-Marketa = Centrala Kraków",
                "Domyślna data ważności karty kontrahenta = ",
                "Dostawy w drodze (PZ/MP) = Nowy dokument domyślnie w drodze",
                "Koniec okresu zamkniętego = 31.12.2025",
                "Kontrola dat wciąganych paragonów na fakturę do paragonu od 01-01-2014 = Nie",
                "Kontrola poprawności NIP kontrahenta = Ostrzeżenie",
                "Numer rejestrowy BDO = 000123456",
                "Obsługa partii towarów = Wyłączona",
                "Receptura/Przesuniecie zmieniają zmienia cenę jedynej pozycji przychodowe = Tak"), standard.subList(1, standard.size()));
        // The MiniMarket report must equal the standard one with exactly one extra row inserted
        // right after the source line.
        List<String> miniMarket = new ArrayList<String>(standard);
        miniMarket.add(1, "Automatyczne MP w MiniMarket dla MW na sklep o statusie \"potwierdzone\" = Tak");
        assertEquals(miniMarket, view.table);
    }
}
