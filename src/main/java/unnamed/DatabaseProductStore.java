/*
 * Reads, saves and deletes products in the database and describes the columns of the products
 * table. Product rows come from one joined query plus separate barcode and category queries,
 * merged by product id; find adds the product's links as well. save writes the product row and
 * replaces its barcodes in one transaction. Column definitions are read from table metadata once
 * and cached until reload. The product list it hands out is built around this store.
 */
package unnamed;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Magazyn produktów w bazie danych (products, barcodes, product_categories, powiązania). Tworzy
 * rekordy produktów i podaje definicje pól (kolumny tabeli products). Cały magazyn jest tylko do
 * odczytu przy ustawieniu Products/ReadOnly = 1, pojedynczy produkt przy fladze read_only.
 */
final class DatabaseProductStore implements ProductStore, ProductFactory, ProductMetadata {
    /**
     * After id and read_only, the columns from the third on fill the product's values in order;
     * the last one counts the lot rows of all the product's links. The inner joins drop any
     * product with no matching VAT rate, unit or group row.
     */
    private static final String SELECT = "SELECT p.id, p.read_only, p.indeks, p.name, p.abbrev_name, NULL, "
            + "p.price1, p.price2, p.price3, p.price4, v.name, u.name, g.name, p.stock, "
            + "p.description1, p.description2, p.description3, p.description4, p.status, "
            + "(SELECT COUNT(*) FROM product_links l JOIN product_link_lots k ON k.link_id = l.id WHERE l.product_id = p.id) "
            + "FROM products p JOIN vat_rates v ON v.id = p.vat_rate_id JOIN units u ON u.id = p.unit_id "
            + "JOIN product_groups g ON g.id = p.group_id";

    private final Database database;
    private final Settings settings;
    private final ProductListImpl products;
    /**
     * Column definitions cached by getEntries; null until first read and again after reload.
     */
    private ProductEntry[] entries = null;

    DatabaseProductStore(Database database) {
        this.database = database;
        this.settings = new Settings(database);
        this.products = new ProductListImpl(this);
    }

    @Override
    public ProductList getProducts() {
        return products;
    }

    /** Wszystkie produkty z kodami kreskowymi i kategoriami, według identyfikatora. */
    List<StoredProduct> loadAll() {
        return query(null);
    }

    /** Pełny rekord produktu z powiązaniami. */
    StoredProduct find(ValueKey id) throws ProductException {
        List<StoredProduct> found = query(id);
        if (found.isEmpty()) {
            throw new ProductException("Brak produktu " + id);
        }
        StoredProduct product = found.get(0);
        try {
            // Links are read only here, for a single product, not by loadAll.
            product.links = ProductLinkSet.read(database, id.longValue());
        } catch (DatabaseException | SQLException | ConfigException e) {
            throw new ProductException("Błąd odczytu powiązań produktu", e.getMessage(), e);
        }
        return product;
    }

    private interface RowReader {
        void read(StoredProduct product, ResultSet row) throws SQLException;
    }

    private List<StoredProduct> query(ValueKey id) {
        // Keyed by id so the barcode and category queries can attach their rows to the right
        // product; insertion order keeps the ORDER BY p.id order.
        Map<ValueKey, StoredProduct> found = new LinkedHashMap<>();
        try {
            Connection connection = database.connection();
            try (PreparedStatement query = connection.prepareStatement(SELECT + (id == null ? "" : " WHERE p.id = ?") + " ORDER BY p.id")) {
                if (id != null) {
                    query.setLong(1, id.longValue());
                }
                try (ResultSet row = query.executeQuery()) {
                    while (row.next()) {
                        StoredProduct product = new StoredProduct(this, new ValueKey(row.getLong(1)));
                        product.readOnly = row.getBoolean(2);
                        // Reads as many columns as the product's values array holds, starting at
                        // column 3.
                        for (int i = 0; i < product.values.length; i++) {
                            product.values[i] = row.getObject(3 + i);
                        }
                        found.put(product.id, product);
                    }
                }
            }
            // Barcodes are sorted by seq, so each product's list keeps the order save wrote them
            // in; categories come in no fixed order.
            readEach(connection, "SELECT product_id, code FROM barcodes", " ORDER BY product_id, seq", id, found,
                    (product, row) -> product.barcodes.add(row.getString(2)));
            readEach(connection, "SELECT product_id, category_id FROM product_categories", "", id, found,
                    (product, row) -> product.categories.add(new ValueKey(row.getLong(2))));
        } catch (DatabaseException | SQLException | ConfigException e) {
            // Unchecked, so loadAll has no throws clause; find lets it through as is, not as
            // ProductException.
            throw new IllegalStateException("Błąd odczytu produktów", e);
        }
        return new ArrayList<>(found.values());
    }

    private static void readEach(Connection connection, String select, String order, ValueKey id,
            Map<ValueKey, StoredProduct> products, RowReader reader) throws SQLException, ConfigException {
        try (PreparedStatement query = connection.prepareStatement(select + (id == null ? "" : " WHERE product_id = ?") + order)) {
            if (id != null) {
                query.setLong(1, id.longValue());
            }
            try (ResultSet row = query.executeQuery()) {
                while (row.next()) {
                    StoredProduct product = products.get(new ValueKey(row.getLong(1)));
                    // Rows of products missing from the map are skipped, e.g. barcodes of a
                    // product dropped by the inner joins of the main query.
                    if (product != null) {
                        reader.read(product, row);
                    }
                }
            }
        }
    }

    @Override
    public void save(StoredProduct product) throws ProductException {
        try {
            Connection connection = database.connection();
            // Both statements run in one transaction, so a failure while writing barcodes leaves
            // the product row unchanged too.
            connection.setAutoCommit(false);
            try {
                // A product without an id is inserted; one with an id is updated in place.
                String sql = product.id == null
                        ? "INSERT INTO products (indeks, name, abbrev_name, price1, price2, price3, price4, vat_rate_id, unit_id, "
                                + "group_id, description1, description2, description3, description4) "
                                + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
                        : "UPDATE products SET indeks = ?, name = ?, abbrev_name = ?, price1 = ?, price2 = ?, price3 = ?, "
                                + "price4 = ?, vat_rate_id = ?, unit_id = ?, group_id = ?, description1 = ?, description2 = ?, "
                                + "description3 = ?, description4 = ? WHERE id = ?";
                try (PreparedStatement update = connection.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
                    int parameter = 1;
                    // Parameters follow the declaration order of ProductColumn, taking each
                    // editable column except BARCODE. That order must match the 14 placeholders of
                    // the column list above, and the update puts the id right after them.
                    for (ProductColumn column : ProductColumn.values()) {
                        if (column.editable && column != ProductColumn.BARCODE) {
                            update.setObject(parameter++, dictionaryId(connection, product, column));
                        }
                    }
                    if (product.id != null) {
                        update.setLong(parameter, product.id.longValue());
                    }
                    update.executeUpdate();
                    if (product.id == null) {
                        try (ResultSet key = update.getGeneratedKeys()) {
                            key.next();
                            // The generated key becomes the product's id, so the barcode step
                            // below and later saves use it.
                            product.id = new ValueKey(key.getLong(1));
                        }
                    }
                }
                // Barcodes are replaced as a whole: all old rows are deleted, then each code is
                // inserted with seq 1, 2, 3 in list order.
                try (PreparedStatement delete = connection.prepareStatement("DELETE FROM barcodes WHERE product_id = ?");
                        PreparedStatement insert = connection.prepareStatement("INSERT INTO barcodes (product_id, seq, code) VALUES (?, ?, ?)")) {
                    delete.setLong(1, product.id.longValue());
                    delete.executeUpdate();
                    for (int i = 0; i < product.barcodes.size(); i++) {
                        insert.setLong(1, product.id.longValue());
                        insert.setInt(2, i + 1);
                        insert.setString(3, product.barcodes.get(i));
                        insert.executeUpdate();
                    }
                }
                connection.commit();
            } finally {
                // Undoes the uncommitted writes when any step threw; after a commit there is
                // nothing left to undo. Autocommit is restored for the shared connection either
                // way.
                connection.rollback();
                connection.setAutoCommit(true);
            }
        } catch (DatabaseException | SQLException | ConfigException e) {
            throw new ProductException("Błąd zapisu produktu", e.getMessage(), e);
        }
    }

    /** Wartość pola do zapisu; stawka VAT, jednostka i grupa podane nazwą dają identyfikator ze słownika. */
    private static Object dictionaryId(Connection connection, StoredProduct product, ProductColumn column)
            throws SQLException, ProductException {
        // Only VAT rate, unit and group are stored as ids; their names are looked up in the
        // dictionary table, e.g. a unit name gives its id from units.
        String table = column == ProductColumn.VAT_RATE_NAME ? "vat_rates"
                : column == ProductColumn.UNIT_NAME ? "units" : column == ProductColumn.PRODUCT_GROUP ? "product_groups" : null;
        Object value = product.get(column);
        if (table == null) {
            return value;
        }
        try (PreparedStatement query = connection.prepareStatement("SELECT id FROM " + table + " WHERE name = ?")) {
            query.setObject(1, value);
            try (ResultSet row = query.executeQuery()) {
                if (row.next()) {
                    return row.getLong(1);
                }
            }
        }
        // A name absent from the dictionary ends the save with a ProductException naming the
        // column header.
        throw new ProductException("Nieznana wartość pola " + column.header + ": " + (value == null ? "" : value));
    }

    @Override
    public void delete(ProductRow row) throws ProductException {
        // Deletes by the row's id; no other table is written here.
        try (PreparedStatement delete = database.connection().prepareStatement("DELETE FROM products WHERE id = ?")) {
            delete.setLong(1, row.getId().longValue());
            delete.executeUpdate();
        } catch (DatabaseException | SQLException | ConfigException e) {
            throw new ProductException("Błąd usuwania produktu", e.getMessage(), e);
        }
    }

    @Override
    public ProductData getData(ProductRow row) throws ProductException {
        return find(row.getId());
    }

    @Override
    public boolean isReadOnly() {
        // Read on every call; any value other than "1", including a missing setting, leaves the
        // store editable.
        return "1".equals(settings.get("Products", "ReadOnly", "0"));
    }

    /** Rekord produktu wiersza; bez wiersza pusty rekord nowego produktu. */
    @Override
    public ProductRecord create(ProductRow row) {
        // A null id makes save insert a new product.
        return new StoredProduct(this, row == null ? null : row.getId());
    }

    @Override
    public synchronized void reload() {
        entries = null;
    }

    @Override
    public synchronized ProductEntry[] getEntries() throws ProductIndexException {
        if (entries == null) {
            List<ProductEntry> read = new ArrayList<>();
            // Column names of PUBLIC.PRODUCTS come from JDBC metadata and are lower-cased; a
            // failure leaves the cache empty, so the next call retries.
            try (ResultSet column = database.connection().getMetaData().getColumns(null, "PUBLIC", "PRODUCTS", null)) {
                while (column.next()) {
                    String name = column.getString("COLUMN_NAME").toLowerCase();
                    // Each entry wraps the name in two nested lambdas, the inner one returning it.
                    read.add(() -> () -> name);
                }
            } catch (DatabaseException | SQLException e) {
                throw new ProductIndexException("Błąd odczytu pól produktów", e);
            }
            entries = read.toArray(new ProductEntry[0]);
        }
        return entries;
    }
}
