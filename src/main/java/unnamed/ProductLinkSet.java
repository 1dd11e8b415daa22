/*
 * Loads one product's link groups with a single joined query, building groups and lots as inner
 * objects that share this set's committed list. A change passes through update, then the group's
 * commit, then save, which writes all committed lots in one batched UPDATE; lots not taken through
 * all three steps are never written.
 */
package unnamed;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Grupy powiązań produktu z bazy danych. Pozycja zmieniona przez update czeka w swojej grupie,
 * commit grupy przekazuje jej pozycje do zapisu, a save zapisuje je w bazie.
 */
final class ProductLinkSet implements ProductLinks {
    private final Database database;
    private final List<ProductCategoryLink> groups = new ArrayList<>();
    private final List<Group.Lot> committed = new ArrayList<>();

    private ProductLinkSet(Database database) {
        this.database = database;
    }

    /** Powiązania produktu albo null, gdy ich nie ma. */
    static ProductLinkSet read(Database database, long productId) throws DatabaseException, SQLException {
        ProductLinkSet links = new ProductLinkSet(database);
        Group group = null;
        // The LEFT JOIN gives a group with no lots one row with null lot columns, and ordering by
        // group id then seq keeps each group's rows together, which the group-change test below
        // relies on.
        try (PreparedStatement query = database.connection().prepareStatement("SELECT l.id, l.name, k.seq, k.linked_product_id "
                + "FROM product_links l LEFT JOIN product_link_lots k ON k.link_id = l.id WHERE l.product_id = ? ORDER BY l.id, k.seq")) {
            query.setLong(1, productId);
            try (ResultSet row = query.executeQuery()) {
                while (row.next()) {
                    // A new group starts whenever the id changes; rows with ids 5, 5, 7 give two
                    // groups with two lots and one lot.
                    if (group == null || group.id != row.getLong(1)) {
                        group = links.new Group(row.getLong(1), row.getString(2));
                        links.groups.add(group);
                    }
                    // A null seq marks a group without lots, so the group is kept with an empty
                    // lot list.
                    if (row.getObject(3) != null) {
                        group.lots.add(group.new Lot(row.getInt(3), new ValueKey(row.getLong(4))));
                    }
                }
            }
        }
        // Null rather than an empty set when the product has no link groups.
        return links.groups.isEmpty() ? null : links;
    }

    @Override
    public List<ProductCategoryLink> getItems() {
        return groups;
    }

    @Override
    public void save() throws ProductException {
        try (PreparedStatement update = database.connection().prepareStatement(
                "UPDATE product_link_lots SET linked_product_id = ? WHERE link_id = ? AND seq = ?")) {
            // Each committed lot becomes one batched row keyed by its group id and seq; a lot
            // updated twice before commit is written twice with the same value.
            for (Group.Lot lot : committed) {
                update.setLong(1, lot.getId().longValue());
                update.setLong(2, lot.group().id);
                update.setInt(3, lot.seq);
                update.addBatch();
            }
            update.executeBatch();
            // Cleared only after the batch has run, so on failure the committed lots stay for
            // another save.
            committed.clear();
        } catch (DatabaseException | SQLException | ConfigException e) {
            throw new ProductException("Błąd zapisu powiązań produktu", e.getMessage(), e);
        }
    }

    final class Group implements ProductCategoryLink {
        final long id;
        private final String name;
        private final List<ProductLot> lots = new ArrayList<>();
        /**
         * Lots marked by update that wait for this group's commit; repeats are kept.
         */
        private final List<Lot> updated = new ArrayList<>();

        Group(long id, String name) {
            this.id = id;
            this.name = name;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public List<ProductLot> getLots() {
            return lots;
        }

        @Override
        public void commit() {
            // Moves this group's pending lots to the set-wide list and empties the pending list;
            // lots of other groups stay pending.
            committed.addAll(updated);
            updated.clear();
        }

        final class Lot implements ProductLot {
            final int seq;
            /**
             * Changed by setId, but reaches the database only after update, commit and save.
             */
            private ValueKey id;

            Lot(int seq, ValueKey id) {
                this.seq = seq;
                this.id = id;
            }

            Group group() {
                return Group.this;
            }

            @Override
            public ValueKey getId() {
                return id;
            }

            @Override
            public void setId(ValueKey id) {
                this.id = id;
            }

            @Override
            public void update() {
                // Marks this lot as pending in its group; the new id is written only once the
                // group commits and the set saves.
                updated.add(this);
            }
        }
    }
}
