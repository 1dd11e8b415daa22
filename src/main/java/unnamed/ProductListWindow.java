/*
 * Builds the frame around a ProductListScreen that calls back into this window as its view, with
 * labels written by a TextLabelPrinter to a file. Product buttons pass the table's selected row
 * and filter buttons the selected condition, and after every button action the condition list is
 * rebuilt from the screen's filter. The view methods are modal dialogs whose answers become
 * booleans, counts or list positions, with false, 0 or -1 on cancel.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.WindowConstants;

import pl.com.galnolix.pcpos7.application.main.AppContext;
import pl.com.galnolix.pcpos7.application.main.MainFrame;

/**
 * Okno listy produktów: tabela z zaznaczaniem i sortowaniem, przyciski prac na produkcie i panel
 * filtra kategorii (warunki jako "kategoria (rodzaj)").
 */
public final class ProductListWindow extends JFrame implements ProductListView {
    private final ProductListScreen screen;
    private final SelectableTable table;
    private final DefaultListModel<String> slots = new DefaultListModel<>();
    private final JList<String> slotList = new JList<>(slots);

    private ProductListWindow(Database database, Path labelFile) throws ProductException {
        super("Lista produktów");
        // The screen keeps this window as its view; its constructor calls no view method, so the
        // unfinished frame shows nothing yet.
        screen = new ProductListScreen(database, new TextLabelPrinter(labelFile), this);
        // The table shows screen.products directly, so list refreshes fire table events on it.
        table = new SelectableTable(screen.products);
        JPanel buttons = new JPanel();
        button(buttons, "Nowy", screen::create);
        // getSelectedRow gives -1 with no selection, and that value is passed on unchanged.
        button(buttons, "Edytuj", () -> screen.edit(table.table.getSelectedRow()));
        button(buttons, "Usuń", () -> screen.delete(table.table.getSelectedRow()));
        button(buttons, "Etykieta", () -> screen.printLabel(table.table.getSelectedRow()));
        button(buttons, "Dane towaru", () -> screen.showData(table.table.getSelectedRow()));
        button(buttons, "Odśwież", screen::refresh);
        JPanel filterButtons = new JPanel(new GridLayout(0, 1));
        button(filterButtons, "Dodaj warunek", screen::addFilter);
        // -1 without a selection, which the screen ignores.
        button(filterButtons, "Zmień kategorię", () -> screen.changeFilter(slotList.getSelectedIndex()));
        button(filterButtons, "Usuń warunek", () -> screen.removeFilter(slotList.getSelectedIndex()));
        button(filterButtons, "Wyczyść filtr", screen::clearFilter);
        JPanel filterPanel = new JPanel(new BorderLayout());
        filterPanel.setBorder(BorderFactory.createTitledBorder("Filtr kategorii"));
        filterPanel.add(new JScrollPane(slotList), BorderLayout.CENTER);
        filterPanel.add(filterButtons, BorderLayout.SOUTH);
        add(table, BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
        add(filterPanel, BorderLayout.EAST);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setSize(1000, 600);
        setLocationRelativeTo(null);
    }

    /** Pozycja "Lista produktów" w menu "Towary"; etykiety trafiają do etykiety.txt w folderze roboczym. */
    public static void install(MainFrame window, Database database, Path workDir) {
        // Each menu use opens a new window; a ProductException while building it is shown as an
        // error instead.
        window.addAction("Towary", "Lista produktów", null, () -> {
            try {
                new ProductListWindow(database, workDir.resolve("etykiety.txt")).setVisible(true);
            } catch (ProductException e) {
                AppContext.showError("Lista produktów", e.getMessage());
            }
        });
    }

    private void button(JPanel panel, String label, Runnable action) {
        JButton button = new JButton(label);
        // Rebuilding after every action keeps the condition list in step with the filter, even
        // after actions that do not touch it.
        button.addActionListener(e -> {
            action.run();
            slots.clear();
            for (int i = 0; i < screen.filter.size(); i++) {
                // Shown as label then category name in parentheses; list positions match filter
                // slots, which the filter buttons depend on.
                slots.addElement(screen.filter.getLabel(i) + " (" + screen.filter.getCategoryName(i) + ")");
            }
        });
        panel.add(button);
    }

    @Override
    public boolean edit(ProductEditor editor) throws ProductException {
        JPanel form = new JPanel(new GridLayout(0, 2));
        Map<ProductColumn, JTextField> fields = new EnumMap<>(ProductColumn.class);
        for (ProductColumn column : ProductColumn.values()) {
            // Only editable columns get a field, so other columns are never changed here.
            if (column.editable) {
                fields.put(column, new JTextField(editor.getValue(column), 20));
                form.add(new JLabel(column.header));
                form.add(fields.get(column));
            }
        }
        String links = editor.getLinks();
        // Links are shown read-only, and only when the product has any.
        if (!links.isEmpty()) {
            form.add(new JLabel("Powiązania"));
            JTextArea linkText = new JTextArea(links);
            linkText.setEditable(false);
            form.add(linkText);
        }
        if (JOptionPane.showConfirmDialog(this, form, "Produkt", JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION) {
            return false;
        }
        // Every field is written back even if unchanged, and the first failing setValue stops the
        // rest.
        for (Map.Entry<ProductColumn, JTextField> field : fields.entrySet()) {
            editor.setValue(field.getKey(), field.getValue().getText());
        }
        return true;
    }

    @Override
    public boolean confirm(String question) {
        return JOptionPane.showConfirmDialog(this, question, getTitle(), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
    }

    @Override
    public int askCopies() {
        // Range 1 to 99 starting at 1, so a confirmed answer is never 0 and 0 can stand for
        // cancel.
        JSpinner copies = new JSpinner(new SpinnerNumberModel(1, 1, 99, 1));
        return JOptionPane.showConfirmDialog(this, copies, "Liczba kopii etykiety", JOptionPane.OK_CANCEL_OPTION)
                == JOptionPane.OK_OPTION ? (Integer) copies.getValue() : 0;
    }

    @Override
    public int chooseKind(CategorySource kinds) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < kinds.size(); i++) {
            // Kinds already in the filter are marked but can still be chosen.
            names.add(kinds.getName(i) + (kinds.isMatched(i) ? " (już w filtrze)" : ""));
        }
        return choose("Rodzaj kategorii", names, null);
    }

    @Override
    public int chooseCategory(CategoryBean categories, int current) {
        List<String> labels = categories.getLabels();
        // The current category, when there is one, is preselected.
        return choose("Kategoria", labels, current >= 0 ? labels.get(current) : null);
    }

    private int choose(String question, List<String> options, String initial) {
        // showInputDialog returns the chosen string or null on cancel, and indexOf turns null into
        // -1; with duplicate labels the first one's position is returned.
        return options.indexOf(JOptionPane.showInputDialog(this, question, getTitle(), JOptionPane.QUESTION_MESSAGE,
                null, options.toArray(), initial));
    }

    @Override
    public void showData(ProductData data) {
        // The lines are joined with newlines into one message.
        JOptionPane.showMessageDialog(this, String.join("\n", data.getLines()), "Dane towaru", JOptionPane.INFORMATION_MESSAGE);
    }

    @Override
    public void showError(String message) {
        AppContext.showError(getTitle(), message);
    }
}
