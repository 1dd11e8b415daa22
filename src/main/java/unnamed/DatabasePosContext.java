/*
 * Serves all of PosContext from one object: the data source, customers and code fields are this
 * instance, while card and weighed code formats are two CodeFormats loaded once in the
 * constructor. Product keys, products and customers are read with a fresh query on each call over
 * the shared Database connection. The position and length of the card amount are read from
 * settings once, at construction.
 */
package unnamed;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Dane stanowiska sprzedaży w bazie: formaty kodów kart i towarów ważonych (code_formats), klienci
 * po kodach kart, kwota zapisana w kodzie karty (ustawienia Cards/AmountStart i AmountLength, w
 * groszach) oraz towary po kodach kreskowych.
 */
public class DatabasePosContext implements PosContext, DataSource, Customers, CodeFields {

    private record Customer(String getCode, String getName) implements Branch {
    }

    private record Product(String getName, long getPriceRaw) implements RecordFormat {
    }

    private final Database database;
    private final CodeFormats cardFormats;
    private final CodeFormats itemFormats;
    private final int amountStart;
    private final int amountLength;

    public DatabasePosContext(Database database) throws DatabaseException {
        this.database = database;
        // Both are read here, so the Database must already be open; a failed read makes
        // construction fail with DatabaseException.
        cardFormats = new CodeFormats(database, "CARD");
        itemFormats = new CodeFormats(database, "WEIGHED");
        amountStart = Integer.parseInt(Settings.get().get("Cards", "AmountStart", "0"));
        amountLength = Integer.parseInt(Settings.get().get("Cards", "AmountLength", "0"));
    }

    @Override
    public DataSource dataSource() {
        return this;
    }

    @Override
    public CardFormats cardFormats() {
        return cardFormats;
    }

    @Override
    public Customers customers() {
        return this;
    }

    @Override
    public CodeFields fields() {
        return this;
    }

    @Override
    public ItemFormats itemFormats() {
        return itemFormats;
    }

    @Override
    public ProductList productList() {
        // Each call builds a new DatabaseProductStore, so its column cache starts empty every
        // time.
        return new DatabaseProductStore(database).getProducts();
    }

    @Override
    public Iterable<ValueKey> findKeys(String code) throws DatabaseException {
        List<ValueKey> keys = new ArrayList<ValueKey>();
        try (PreparedStatement query = database.connection().prepareStatement("SELECT product_id FROM barcodes WHERE code = ?")) {
            query.setString(1, code);
            try (ResultSet row = query.executeQuery()) {
                // One code may belong to several products, and all their ids are returned; an
                // unknown code gives an empty list.
                while (row.next()) {
                    keys.add(new ValueKey(row.getLong(1)));
                }
            }
        } catch (SQLException e) {
            throw new DatabaseException("Błąd wyszukiwania kodu " + code, e);
        }
        return keys;
    }

    @Override
    public RecordFormat getFormat(ValueKey key) throws NotFoundException, DatabaseException {
        try (PreparedStatement query = database.connection().prepareStatement("SELECT name, price1 FROM products WHERE id = ?")) {
            query.setLong(1, key.longValue());
            try (ResultSet row = query.executeQuery()) {
                if (!row.next()) {
                    throw new NotFoundException("Brak towaru " + key);
                }
                // price1 is shifted two places to a whole number of hundredths: 12.34 becomes
                // 1234, while 12.345 makes longValueExact throw ArithmeticException.
                return new Product(row.getString(1), row.getBigDecimal(2).movePointRight(2).longValueExact());
            }
        } catch (SQLException | ConfigException e) {
            throw new DatabaseException("Błąd odczytu towaru " + key, e);
        }
    }

    @Override
    public Branch find(Search search) throws DatabaseException, CustomerNotFoundException {
        // The query comes from Search; only its first row is used, with column 1 as the code and
        // column 2 as the name.
        try (PreparedStatement query = search.prepare(database.connection()); ResultSet row = query.executeQuery()) {
            if (!row.next()) {
                throw new CustomerNotFoundException("Brak klienta o kodzie " + search.getCode());
            }
            return new Customer(row.getString(1), row.getString(2));
        } catch (SQLException e) {
            throw new DatabaseException("Błąd wyszukiwania klienta " + search.getCode(), e);
        }
    }

    @Override
    public Decimal parse(String code) {
        // With AmountLength 0, the default, or with a code too short to hold the field, there is
        // no amount.
        if (amountLength == 0 || code.length() < amountStart + amountLength) {
            return DecimalField.EMPTY;
        }
        // Example: AmountStart 5 and AmountLength 4 take characters 5 to 8 of "1234567890", i.e.
        // "6789", before conversion with two decimals.
        return DecimalField.parse(code.substring(amountStart, amountStart + amountLength)).convert(DecimalField.AMOUNT, 2);
    }
}
