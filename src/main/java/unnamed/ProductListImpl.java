/*
 * Keeps three layers: loaded holds every product from the last store load, sortSource those
 * passing the category filter, and keys the display order as positions into sortSource. Each
 * refresh rebuilds all three in show on the event thread and clears the checks, while sorting only
 * reorders keys. Check marks are indexed by filtered position, so they follow a row through
 * resorting but are lost on any refresh.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * Lista produktów sortowana według kolumn, zarazem model tabeli SelectableTable (kolumna 0 to
 * zaznaczenie wiersza, dalej kolumny ProductColumn). Wiersze porównuje sortSource; odświeżenie po
 * zmianie filtra to zadanie task, które wywołane w wątku zdarzeń uruchamia się przez
 * BackgroundTask w osobnym wątku. Produkt zostaje na liście, gdy ma kategorię każdego warunku
 * filtra kategorii.
 */
class ProductListImpl extends AbstractTableModel implements ProductList {
    /**
     * Set by applyFilter; null until the first filter change.
     */
    Task task = null;
    /**
     * Starts empty so row lookups before the first load see no rows.
     */
    ProductRows sortSource = new ProductRows(List.of());

    private final DatabaseProductStore store;
    private CategoryFilterList categoryFilter = null;
    /**
     * The last full load, reused when a filter refresh has CATEGORY scope.
     */
    private List<StoredProduct> loaded = List.of();
    private List<ProductSortKey> keys = new ArrayList<>();
    private final BitSet checked = new BitSet();
    /**
     * Zero means natural order; n above zero sorts by ProductColumn.values()[n-1].
     */
    private int sortColumn = 0;
    private boolean ascending = true;

    ProductListImpl(DatabaseProductStore store) {
        this.store = store;
    }

    void setCategoryFilter(CategoryFilterList categoryFilter) {
        this.categoryFilter = categoryFilter;
    }

    @Override
    public Task getTask() {
        return task;
    }

    @Override
    public void setTask(Task task) {
        this.task = task;
    }

    /** Wczytuje listę z bazy danych. */
    @Override
    public void open() {
        refresh();
    }

    @Override
    public int size() {
        return keys.size();
    }

    @Override
    public ProductRow get(int index) {
        return row(index);
    }

    private StoredProduct row(int index) {
        // The index is a display position; its key gives the position in the filtered rows.
        return sortSource.get(keys.get(index).productIndex);
    }

    @Override
    public int indexOf(ValueKey id) {
        // Linear scan in display order, so the result is the row's current table position.
        for (int i = 0; i < keys.size(); i++) {
            if (row(i).id.equals(id)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public ValueKey getId(int index) {
        return row(index).id;
    }

    /** Poza listą (także -1, gdy nic nie wybrano) żaden wiersz nie jest zablokowany. */
    @Override
    public boolean isReadOnly(int index) {
        return index >= 0 && index < keys.size() && row(index).readOnly;
    }

    @Override
    public void refresh() {
        // Reloads all products and applies every filter condition, as if the filter were enabled.
        show(store.loadAll(), slots(true));
    }

    /** Zakres ALL wczytuje produkty z bazy na nowo, CATEGORY filtruje już wczytane. */
    @Override
    public void applyFilter(boolean enabled, String text, ProductFilter filter, String field, RefreshScope scope) {
        // The conditions and current load are captured now, so later filter edits or reloads do
        // not change what this task shows.
        List<ValueKey> slots = slots(enabled);
        List<StoredProduct> current = loaded;
        task = new Task() {
            @Override
            public void execute() {
                // On the event thread this only starts a BackgroundTask thread; called from any
                // other thread it loads or reuses the products and shows them.
                if (SwingUtilities.isEventDispatchThread()) {
                    new Thread(new BackgroundTask(ProductListImpl.this)).start();
                } else {
                    show(scope == RefreshScope.ALL ? store.loadAll() : current, slots);
                }
            }
        };
    }

    private List<ValueKey> slots(boolean enabled) {
        List<ValueKey> slots = new ArrayList<>();
        // No conditions when the filter is disabled or not set, so every product passes.
        for (int i = 0; enabled && categoryFilter != null && i < categoryFilter.size(); i++) {
            slots.add(categoryFilter.getKey(i));
        }
        return slots;
    }

    private void show(List<StoredProduct> products, List<ValueKey> slots) {
        List<StoredProduct> visible = new ArrayList<>();
        for (StoredProduct product : products) {
            // A product stays only if it has every condition's category; with no conditions
            // containsAll is true for all.
            if (product.categories.containsAll(slots)) {
                visible.add(product);
            }
        }
        // All fields change inside publish so the table model is updated only on the event thread.
        Runnable publish = () -> {
            loaded = products;
            sortSource = new ProductRows(visible);
            keys = new ArrayList<>();
            for (int i = 0; i < visible.size(); i++) {
                keys.add(new ProductSortKey(this, i, 0));
            }
            // The new list reassigns filtered positions, so old checks would mark the wrong rows.
            checked.clear();
            order();
        };
        if (SwingUtilities.isEventDispatchThread()) {
            publish.run();
        } else {
            try {
                // Blocks the loading thread until the table is updated; an interruption or a
                // failure in publish becomes an IllegalStateException.
                SwingUtilities.invokeAndWait(publish);
            } catch (InterruptedException | InvocationTargetException e) {
                throw new IllegalStateException("Błąd odświeżenia listy produktów", e);
            }
        }
    }

    /** Klik w nagłówek kolumny: sortuje rosnąco, drugi malejąco, trzeci przywraca kolejność naturalną. */
    void sort(int column) {
        // Clicks on column 3 give ascending, then descending, then column 0 natural order;
        // clicking a different column always restarts ascending.
        if (column != sortColumn) {
            sortColumn = column;
            ascending = true;
        } else if (ascending) {
            ascending = false;
        } else {
            sortColumn = 0;
        }
        order();
    }

    @SuppressWarnings("unchecked")
    private void order() {
        // Column 0 is the check box, so it stands for natural order; table column n sorts by the
        // sortName of ProductColumn n-1.
        keys.sort(sortColumn == 0 ? new ProductIndexComparator(this)
                : new ProductColumnComparator(this, ascending, ProductColumn.values()[sortColumn - 1].sortName));
        fireTableDataChanged();
    }

    @Override
    public int getRowCount() {
        return size();
    }

    @Override
    public int getColumnCount() {
        // One extra column for the check box ahead of the ProductColumn columns.
        return ProductColumn.values().length + 1;
    }

    @Override
    public String getColumnName(int column) {
        return column == 0 ? "" : ProductColumn.values()[column - 1].header;
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return column == 0 ? Boolean.class : Object.class;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return column == 0;
    }

    @Override
    public Object getValueAt(int row, int column) {
        // Checks are read by filtered position, so a checked row stays checked after sorting.
        return column == 0 ? checked.get(keys.get(row).productIndex) : row(row).get(ProductColumn.values()[column - 1]);
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        // Only column 0 is editable, so the value is the check box state; anything but TRUE
        // unchecks it.
        checked.set(keys.get(row).productIndex, Boolean.TRUE.equals(value));
        fireTableCellUpdated(row, column);
    }
}
