/*
 * Exercises ProductListScreen on a fresh in-memory H2 database, with a ScriptedProductView and a
 * text label printer. It covers header clicks for sorting and select-all, then editing, creating,
 * deleting, label printing and data display. It also covers refusals for read-only rows, a
 * read-only store, linked products and bad values. The view's shown list records each message and
 * question in order, and most assertions check that list.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.swing.table.JTableHeader;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProductListEditorTest {

    @TempDir
    Path temp;
    private Database database;
    private final ScriptedProductView view = new ScriptedProductView();
    private ProductListScreen screen;

    @BeforeEach
    void open() throws Exception {
        // A random database name gives each test its own data; DB_CLOSE_DELAY=-1 keeps the
        // in-memory database from vanishing when its last connection closes.
        database = new Database("jdbc:h2:mem:" + UUID.randomUUID() + ";DB_CLOSE_DELAY=-1");
        database.open();
        screen = new ProductListScreen(database, new TextLabelPrinter(temp.resolve("etykiety.txt")), view);
    }

    @AfterEach
    void close() {
        database.close();
    }

    /**
     * Reads one column of the table model; the model index is the ordinal plus 1 because column 0
     * holds the selection Booleans.
     */
    private List<Object> column(ProductColumn column) {
        List<Object> values = new ArrayList<>();
        for (int row = 0; row < screen.products.size(); row++) {
            values.add(screen.products.getValueAt(row, column.ordinal() + 1));
        }
        return values;
    }

    /**
     * Gives -1 when no row has that index, which the delete test relies on.
     */
    private int row(String indeks) {
        return column(ProductColumn.INDEKS).indexOf(indeks);
    }

    /**
     * Dispatches a single left click 2 pixels inside the header cell of the given view column.
     */
    private static void click(JTableHeader header, int column) {
        header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, 0,
                header.getHeaderRect(column).x + 2, 5, 1, false, MouseEvent.BUTTON1));
    }

    @Test
    void headerClicksSortReverseAndSelectAll() {
        SelectableTable table = new SelectableTable(screen.products);
        JTableHeader header = table.table.getTableHeader();
        // The seeded store holds 8 products.
        assertEquals(8, screen.products.size());

        // The first click on the name header sorts ascending and the second descending; the third
        // restores the starting order, with P001 first.
        click(header, ProductColumn.NAME.ordinal() + 1);
        assertEquals("Chleb żytni 500 g", column(ProductColumn.NAME).get(0));
        assertEquals("Jabłka (na wagę)", column(ProductColumn.NAME).get(1));
        click(header, ProductColumn.NAME.ordinal() + 1);
        assertEquals("Woda mineralna 1,5 l", column(ProductColumn.NAME).get(0));
        click(header, ProductColumn.NAME.ordinal() + 1);
        assertEquals("P001", column(ProductColumn.INDEKS).get(0));
        click(header, ProductColumn.PRICE1.ordinal() + 1);
        assertEquals("P006", column(ProductColumn.INDEKS).get(7));

        // Column 0's header toggles select-all: the first click ticks the box, selects all 8 rows
        // and sets each check value, and the second click clears them.
        click(header, 0);
        assertTrue(table.selectAllBox.isSelected());
        assertEquals(8, table.table.getSelectedRowCount());
        assertEquals(Boolean.TRUE, screen.products.getValueAt(7, 0));
        click(header, 0);
        assertEquals(0, table.table.getSelectedRowCount());
        assertEquals(Boolean.FALSE, screen.products.getValueAt(0, 0));
    }

    @Test
    void editSavesNameAndPriceAndRefreshesTheList() {
        // The view copies these values into the editor; the price written with a decimal comma is
        // saved as 6.10.
        view.values.put(ProductColumn.NAME, "Chleb razowy 500 g");
        view.values.put(ProductColumn.PRICE1, "6,10");
        screen.edit(row("P001"));

        assertEquals("Zestaw śniadaniowy: Masło extra 200 g", view.edited.getLinks());
        assertEquals("Chleb razowy 500 g", column(ProductColumn.NAME).get(row("P001")));
        assertEquals("6.10", column(ProductColumn.PRICE1).get(row("P001")).toString());
        // No error or question was shown.
        assertEquals(List.of(), view.shown);
    }

    @Test
    void createAddsTheProductWithItsBarcode() {
        view.values.put(ProductColumn.INDEKS, "P009");
        view.values.put(ProductColumn.NAME, "Mleko 1 l");
        view.values.put(ProductColumn.ABBREV_NAME, "Mleko");
        view.values.put(ProductColumn.BARCODE, "5900000000097");
        view.values.put(ProductColumn.PRICE1, "3,49");
        view.values.put(ProductColumn.VAT_RATE_NAME, "C");
        view.values.put(ProductColumn.UNIT_NAME, "l");
        view.values.put(ProductColumn.PRODUCT_GROUP, "Spożywcze");
        screen.create();

        assertEquals(9, screen.products.size());
        assertEquals("5900000000097", column(ProductColumn.BARCODE).get(row("P009")));
    }

    @Test
    void deleteAsksForTheNameFirst() {
        // The view's confirm always answers yes, so the question is recorded and the product is
        // removed.
        screen.delete(row("P005"));

        assertEquals(List.of("Usunąć produkt \"Płyn do naczyń 500 ml\"?"), view.shown);
        assertEquals(7, screen.products.size());
        assertEquals(-1, row("P005"));
    }

    @Test
    void labelIsPrintedInTwoCopies() throws Exception {
        // Two copies are printed because the view's askCopies returns 2.
        screen.printLabel(row("P002"));

        String labels = Files.readString(temp.resolve("etykiety.txt"), StandardCharsets.UTF_8);
        assertEquals("==== Etykieta 1/2 ====\nMasło extra 200 g\n5900000000028\n8.99 zł\n\n"
                + "==== Etykieta 2/2 ====\nMasło extra 200 g\n5900000000028\n8.99 zł\n\n", labels);
    }

    @Test
    void productDataIsReadFromTheStore() {
        screen.showData(row("P003"));

        assertTrue(view.shown.contains("Kod kreskowy: 5900000000035, 5900000000356"));
        assertTrue(view.shown.contains("Stan: 120.000"));
    }

    @Test
    void editingWithNoRowChosenSaysSo() {
        // Row -1 means that nothing is chosen.
        screen.edit(-1);

        assertEquals(List.of("Żaden produkt nie został wybrany"), view.shown);
    }

    @Test
    void readOnlyRowCannotBeEditedOrDeleted() {
        // P008 refuses the edit at once, but delete asks its question before refusing.
        screen.edit(row("P008"));
        screen.delete(row("P008"));

        assertEquals(List.of("Ten produkt nie może być modyfikowany", "Usunąć produkt \"Torba reklamowa\"?",
                "Ten produkt nie może być modyfikowany"), view.shown);
        assertEquals(8, screen.products.size());
    }

    @Test
    void readOnlyStoreRefusesEveryChange() throws Exception {
        // Setting Products/ReadOnly to 1 makes the store refuse create, edit and delete; entry 2
        // of shown is delete's question, which comes before its refusal.
        new Settings(database).set("Products", "ReadOnly", "1");
        screen.create();
        screen.edit(0);
        screen.delete(0);

        assertEquals("Lista produktów nie może być modyfikowana", view.shown.get(0));
        assertEquals("Lista produktów nie może być modyfikowana", view.shown.get(1));
        assertEquals("Lista produktów nie może być modyfikowana", view.shown.get(3));
        assertEquals(8, screen.products.size());
    }

    @Test
    void productLinkedFromAnotherCannotBeDeleted() {
        // P002 is linked from P001's set, so deleting it fails after the confirmation at entry 0.
        screen.delete(row("P002"));

        assertEquals("Błąd podczas usuwania produktu", view.shown.get(1));
        assertEquals(8, screen.products.size());
    }

    @Test
    void badPriceOrUnknownDictionaryNameIsNotSaved() {
        // An unparsable price stops the edit and an unknown VAT name stops the create, each with
        // its own message.
        view.values.put(ProductColumn.PRICE1, "abc");
        screen.edit(row("P001"));
        view.values.put(ProductColumn.PRICE1, "1");
        view.values.put(ProductColumn.VAT_RATE_NAME, "X");
        screen.create();

        assertEquals(List.of("Błędna wartość pola Cena 1: abc", "Nieznana wartość pola Stawka VAT: X"), view.shown);
        assertEquals("5.49", column(ProductColumn.PRICE1).get(row("P001")).toString());
        assertEquals(8, screen.products.size());

        view.values.clear();
        view.values.put(ProductColumn.NAME, "Chleb razowy 500 g");
        // This barcode belongs to P002, so saving it on P001 fails. The refreshed row keeps both
        // its old name and its old barcode, so no part of the edit was written.
        view.values.put(ProductColumn.BARCODE, "5900000000028");
        screen.edit(row("P001"));
        screen.refresh();

        assertTrue(view.shown.get(2).startsWith("Błąd zapisu produktu"));
        assertEquals("Chleb żytni 500 g", column(ProductColumn.NAME).get(row("P001")));
        assertEquals("5900000000011", column(ProductColumn.BARCODE).get(row("P001")));
    }
}
