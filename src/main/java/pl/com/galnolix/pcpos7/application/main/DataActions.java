/*
 * Adds three menu actions to the main window and carries them out through a View, so the logic
 * runs against Swing dialogs or any other View. Scanning asks for a code, tries it as a customer
 * card first and as an item only when no customer matches, and shows the result. Inventory import
 * asks for a file, passes it to an importer and reports the saved document and any bad lines. The
 * parameter report shows name and value pairs in a table. Database and lookup failures are shown
 * as errors rather than thrown, and a null answer from the view ends an action silently.
 */
package pl.com.galnolix.pcpos7.application.main;

import java.awt.Component;
import java.awt.Dimension;
import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import unnamed.CodeLookup;
import unnamed.CustomerResult;
import unnamed.Database;
import unnamed.DatabaseException;
import unnamed.DatabasePosContext;
import unnamed.ItemResult;
import unnamed.LoggerFactory;
import unnamed.LookupException;
import unnamed.ParameterReport;
import unnamed.ReportItem;

/**
 * Prace na danych z menu okna głównego: zeskanowany kod (karta klienta albo towar), import
 * inwentaryzacji z pliku i raport parametrów importowanych.
 */
class DataActions {

    /** Okna, w których prace pytają o dane i pokazują wyniki. */
    interface View {

        /** Kod karty albo towaru; null po rezygnacji. */
        String askCode();

        /** Plik do importu; null po rezygnacji. */
        Path chooseFile();

        void showMessage(String title, String text);

        void showError(String title, String text);

        void showTable(String title, String[] columns, Object[][] rows);
    }

    private static final String SCAN = "Skanowanie kodu";
    private static final String IMPORT = "Import inwentaryzacji";

    private final View view;
    private final Database database;
    /**
     * Created on the first scan and reused afterwards; if creating it throws, the field stays null
     * and the next scan tries again.
     */
    private CodeLookup lookup = null;

    DataActions(View view, Database database) {
        this.view = view;
        this.database = database;
    }

    /**
     * Each menu entry calls the matching method of one shared instance; scanning is registered
     * with null where the other two pass a privilege.
     */
    static void install(MainFrame window, Database database) {
        DataActions actions = new DataActions(new SwingView(window), database);
        window.addAction("Dane", SCAN, null, actions::scanCode);
        window.addAction("Dane", IMPORT, PrivilegeController.inventory, actions::importInventory);
        window.addAction("Raporty", "Raport parametrów", PrivilegeController.databaseReports, actions::showParameterReport);
    }

    void scanCode() {
        String code = view.askCode();
        if (code == null) {
            return;
        }
        try {
            if (lookup == null) {
                lookup = new CardAndItemLookup(new DatabasePosContext(database), LoggerFactory.create("pcpos7", null));
            }
            CustomerResult customer = lookup.findCustomer(code);
            // Items are searched only when no customer was found, so a code matching both is shown
            // as a customer.
            ItemResult item = customer == null ? lookup.findItem(code) : null;
            if (customer != null) {
                view.showMessage(SCAN, "Klient: " + customer.getCode() + "\nKwota: "
                        + (customer.getAmount().isEmpty() ? "brak" : customer.getAmount().format("0.00")));
            } else if (item != null) {
                view.showMessage(SCAN, "Towar: " + item.getName() + "\nCena: " + item.getPrice().format("0.00"));
            } else {
                view.showMessage(SCAN, "Nie znaleziono klienta ani towaru o kodzie " + code);
            }
        } catch (DatabaseException e) {
            view.showError(SCAN, e.getMessage());
        } catch (LookupException e) {
            // The cause's message is appended after the lookup message, separated by a colon.
            view.showError(SCAN, e.getMessage() + ": " + e.getCause().getMessage());
        }
    }

    void importInventory() {
        Path file = view.chooseFile();
        if (file == null) {
            return;
        }
        InventoryImporter importer = new InventoryImporter(database);
        try {
            long document = importer.importFile(file);
            // Reports the new document number and the count of imported lines; bad lines, if any,
            // follow one per line, e.g. document 15 with 40 lines and two errors gives a summary
            // line, a heading and the two error texts.
            String text = "Zapisano dokument inwentaryzacji nr " + document + ", pozycji: " + importer.getLines().size();
            if (!importer.getErrors().isEmpty()) {
                text += "\nBłędne linie:\n" + String.join("\n", importer.getErrors());
            }
            view.showMessage(IMPORT, text);
        } catch (IOException e) {
            // The error includes the file path and the exception's toString, which carries its
            // class name.
            view.showError(IMPORT, "Błąd odczytu pliku " + file + ": " + e);
        } catch (DatabaseException e) {
            view.showError(IMPORT, e.getMessage());
        }
    }

    void showParameterReport() {
        List<ReportItem> items = ParameterReport.buildParameterItems();
        // One row per report item, with the name in the first column and the value in the second.
        Object[][] rows = new Object[items.size()][];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = new Object[] { items.get(i).getName(), items.get(i).getValue() };
        }
        view.showTable("Raport parametrów", new String[] { "Parametr", "Wartość" }, rows);
    }

    /** Okna Swing nad oknem głównym. */
    static class SwingView implements View {

        private final Component parent;

        SwingView(Component parent) {
            this.parent = parent;
        }

        @Override
        public String askCode() {
            // Returns null when the operator cancels, which makes scanCode stop without a message.
            return JOptionPane.showInputDialog(parent, "Kod karty klienta albo towaru:", SCAN, JOptionPane.QUESTION_MESSAGE);
        }

        @Override
        public Path chooseFile() {
            JFileChooser chooser = new JFileChooser();
            // Null on cancel or when the chooser is dismissed, so importInventory does nothing.
            return chooser.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile().toPath() : null;
        }

        @Override
        public void showMessage(String title, String text) {
            JOptionPane.showMessageDialog(parent, text, title, JOptionPane.INFORMATION_MESSAGE);
        }

        @Override
        public void showError(String title, String text) {
            // Errors go through AppContext, so they are logged and not shown when headless, unlike
            // showMessage.
            AppContext.showError(title, text);
        }

        @Override
        public void showTable(String title, String[] columns, Object[][] rows) {
            JTable table = new JTable(rows, columns);
            // Disabling the table stops editing and selection, so the report is view-only.
            table.setEnabled(false);
            // The first column gets most of the width for long parameter names; the pane size
            // below sets the dialog's size.
            table.getColumnModel().getColumn(0).setPreferredWidth(500);
            JScrollPane pane = new JScrollPane(table);
            pane.setPreferredSize(new Dimension(850, 350));
            JOptionPane.showMessageDialog(parent, pane, title, JOptionPane.PLAIN_MESSAGE);
        }
    }
}
