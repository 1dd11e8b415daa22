package unnamed;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Produkty z tabeli products w kolejności identyfikatorów, czytane przy otwarciu i odświeżeniu.
 */
class DatabaseProductList implements ProductList {

    private record Row(ValueKey id, boolean readOnly) implements ProductRow {
    }

    private final Database database;
    private final List<Row> rows = new ArrayList<Row>();
    private Task task = null;

    DatabaseProductList(Database database) {
        this.database = database;
    }

    @Override
    public void open() {
        refresh();
    }

    @Override
    public void refresh() {
        rows.clear();
        try (PreparedStatement query = database.connection().prepareStatement("SELECT id, read_only FROM products ORDER BY id");
                ResultSet row = query.executeQuery()) {
            while (row.next()) {
                rows.add(new Row(new ValueKey(row.getLong(1)), row.getBoolean(2)));
            }
        } catch (DatabaseException | SQLException e) {
            throw new IllegalStateException("Błąd odczytu listy produktów", e);
        }
    }

    @Override
    public int size() {
        return rows.size();
    }

    @Override
    public ProductRow get(int index) {
        return rows.get(index);
    }

    @Override
    public int indexOf(ValueKey id) {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).id().equals(id)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public ValueKey getId(int index) {
        return rows.get(index).id();
    }

    @Override
    public boolean isReadOnly(int index) {
        return rows.get(index).readOnly();
    }

    @Override
    public Task getTask() {
        return task;
    }

    @Override
    public void setTask(Task task) {
        this.task = task;
    }

    @Override
    public void applyFilter(boolean enabled, String text, ProductFilter filter, String field, RefreshScope scope) {
        throw new UnsupportedOperationException("Czeka na filtr listy produktów");
    }
}
