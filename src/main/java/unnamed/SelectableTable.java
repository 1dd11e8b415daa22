package unnamed;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTable;

/**
 * Tabela z kolumną zaznaczenia wierszy (kolumna 0) i polem zaznaczenia wszystkich w nagłówku.
 */
class SelectableTable extends JPanel {
    final Table table = new Table();
    final JCheckBox selectAllBox = new JCheckBox();

    static class Table extends JTable {

        /** Przenosi zaznaczenia z kolumny 0 na zaznaczenie wierszy. */
        void refreshSelection() {
            throw new UnsupportedOperationException("Wymaga widoku listy produktów");
        }

        /** Sortuje wiersze według klikniętej kolumny. */
        void handleColumnClick(int column) {
            throw new UnsupportedOperationException("Wymaga widoku listy produktów");
        }
    }
}
