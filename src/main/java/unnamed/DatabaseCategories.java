/*
 * Reads all category kinds with their categories in one joined query on first use, and caches the
 * result until reload discards it. Lookups by key and CategoryKinds both go through kinds(), so a
 * reload takes effect on the next call from either. A failed read leaves the cache empty, so the
 * next call tries again.
 */
package unnamed;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Kategorie produktów z bazy danych: rodzaje kategorii (category_kinds) z ich kategoriami
 * (categories), wczytane przy pierwszym użyciu i ponownie po reload.
 */
final class DatabaseCategories implements CategoryRepository {
    private final Database database;
    /**
     * Null means not read yet, or discarded by reload.
     */
    private List<CategoryList> kinds = null;

    DatabaseCategories(Database database) {
        this.database = database;
    }

    @Override
    public CategoryList findCategories(ValueKey key) throws CategoryException {
        for (CategoryList kind : kinds()) {
            if (kind.getKey().equals(key)) {
                return kind;
            }
        }
        // Thrown when no kind has the key, also when the tables hold no kinds.
        throw new CategoryException("Brak rodzaju kategorii " + key);
    }

    @Override
    public synchronized void reload() {
        kinds = null;
    }

    synchronized List<CategoryList> kinds() {
        if (kinds == null) {
            List<CategoryList> read = new ArrayList<>();
            Kind kind = null;
            // The LEFT JOIN keeps a kind without categories as one row with null category columns,
            // and ORDER BY k.id keeps each kind's rows together.
            try (PreparedStatement query = database.connection().prepareStatement("SELECT k.id, k.name, c.id, c.label "
                    + "FROM category_kinds k LEFT JOIN categories c ON c.kind_id = k.id ORDER BY k.id, c.id");
                    ResultSet row = query.executeQuery()) {
                while (row.next()) {
                    // A new Kind starts whenever the kind id differs from the previous row's. E.g.
                    // rows (1,a), (1,b), (2,c) give kind 1 with a and b, then kind 2 with c;
                    // without the ordering a kind could be split into duplicates.
                    if (kind == null || !kind.key.equals(new ValueKey(row.getLong(1)))) {
                        kind = new Kind(new ValueKey(row.getLong(1)), row.getString(2));
                        read.add(kind);
                    }
                    // A null category id comes from a kind with no categories, which stays in the
                    // list with no items.
                    if (row.getObject(3) != null) {
                        kind.items.add(new Category(kind, new ValueKey(row.getLong(3)), row.getString(4)));
                    }
                }
            } catch (DatabaseException | SQLException e) {
                throw new IllegalStateException("Błąd odczytu kategorii", e);
            }
            // Assigned only after the whole read succeeds, so a failure never leaves a partial
            // list cached.
            kinds = read;
        }
        return kinds;
    }

    private static final class Kind implements CategoryList {
        private final ValueKey key;
        private final String name;
        private final List<CategoryItem> items = new ArrayList<>();

        Kind(ValueKey key, String name) {
            this.key = key;
            this.name = name;
        }

        @Override
        public int size() {
            return items.size();
        }

        @Override
        public CategoryItem get(int i) {
            return items.get(i);
        }

        @Override
        public ValueKey getKey() {
            return key;
        }

        @Override
        public String getName() {
            return name;
        }
    }

    private static final class Category implements CategoryItem {
        private final CategoryList list;
        private final ValueKey key;
        private final String label;

        Category(CategoryList list, ValueKey key, String label) {
            this.list = list;
            this.key = key;
            this.label = label;
        }

        @Override
        public CategoryList getList() {
            return list;
        }

        @Override
        public ValueKey getKey() {
            return key;
        }

        @Override
        public String getLabel() {
            return label;
        }
    }
}
