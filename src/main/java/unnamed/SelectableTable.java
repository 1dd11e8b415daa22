/*
 * Panel that shows a product list in a JTable whose first column holds per-row check values, with
 * a header checkbox for the whole list. A model listener keeps the header box in step with the
 * rows after each full-row change. Header clicks go to HeaderClickHandler, and the inner Table
 * offers two operations: turning column-0 values into row selection, and sorting the model by a
 * clicked column.
 */
package unnamed;

import java.awt.BorderLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;

/**
 * Tabela z kolumną zaznaczenia wierszy (kolumna 0) i polem zaznaczenia wszystkich w nagłówku.
 * Kolumn nie można przestawiać, więc kolumna nagłówka to kolumna modelu.
 */
class SelectableTable extends JPanel {
    final Table table = new Table();
    final JCheckBox selectAllBox = new JCheckBox();

    SelectableTable(ProductListImpl products) {
        super(new BorderLayout());
        table.setModel(products);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.getTableHeader().setReorderingAllowed(false);
        TableColumn box = table.getColumnModel().getColumn(0);
        // The renderer returns the same checkbox for every paint, so the header shows the current
        // state of selectAllBox.
        box.setHeaderRenderer((view, value, selected, focused, row, column) -> selectAllBox);
        box.setPreferredWidth(30);
        selectAllBox.setHorizontalAlignment(SwingConstants.CENTER);
        table.getTableHeader().addMouseListener(new HeaderClickHandler(this, true));
        products.addTableModelListener(e -> {
            // Only events that cover all columns trigger a recount; single-cell events leave the
            // header box as it is.
            if (e.getColumn() == TableModelEvent.ALL_COLUMNS) {
                // The box is checked only if the list is non-empty and every row's column 0 is
                // TRUE. For 3 rows where the second is false, the loop stops at row 1 and the box
                // is cleared. An empty list also clears it.
                boolean all = products.getRowCount() > 0;
                for (int row = 0; all && row < products.getRowCount(); row++) {
                    all = Boolean.TRUE.equals(products.getValueAt(row, 0));
                }
                selectAllBox.setSelected(all);
            }
        });
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    static class Table extends JTable {

        /** Przenosi zaznaczenia z kolumny 0 na zaznaczenie wierszy. */
        void refreshSelection() {
            // Clearing first ensures that rows whose check was removed also lose their selection.
            clearSelection();
            for (int row = 0; row < getRowCount(); row++) {
                if (Boolean.TRUE.equals(getValueAt(row, 0))) {
                    addRowSelectionInterval(row, row);
                }
            }
        }

        /** Sortuje wiersze według klikniętej kolumny (poza kolumną zaznaczenia). */
        void handleColumnClick(int column) {
            // Column 0 holds the checks, so it never sorts. The model must be a ProductListImpl,
            // as set in SelectableTable's constructor.
            if (column > 0) {
                ((ProductListImpl) getModel()).sort(column);
            }
        }
    }
}
