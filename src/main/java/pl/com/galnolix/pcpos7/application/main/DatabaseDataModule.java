/*
 * Implements station data and operator configuration over one database and keeps a shift helper
 * built on the same database. Operators are read by code, with a password check, or by card code;
 * a missing row becomes NotFoundException. The session token is taken from a database sequence
 * once and then cached. Receipt and report set names are loaded per device into lists that replace
 * the previous ones. Read errors there and in the delivery bill check are logged and give empty
 * results or false instead of exceptions.
 */
package pl.com.galnolix.pcpos7.application.main;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import unnamed.Database;
import unnamed.DatabaseException;
import unnamed.Language;
import unnamed.NotFoundException;
import unnamed.UserException;
import unnamed.VerifiedOperator;

/**
 * Dane stanowiska w bazie: operatorzy (tabela operators), zestawy paragonów i raportów stanowiska
 * (operator_sets), rachunki dostaw (delivery_bills), numery sesji (sekwencja session_token) i zmiany.
 */
class DatabaseDataModule implements DataModule, OperatorConfig {

    private final Database database;
    private final DatabaseShifts shifts;
    /**
     * 0 means not fetched yet, so a sequence value of 0 would be fetched again on the next call.
     */
    private int sessionToken = 0;
    /**
     * Empty until loadReceiptSets runs; each load replaces the whole list, and reportSets works
     * the same way.
     */
    private List<String> receiptSets = new ArrayList<String>();
    private List<String> reportSets = new ArrayList<String>();

    DatabaseDataModule(Database database) {
        this.database = database;
        this.shifts = new DatabaseShifts(database);
    }

    @Override
    public Shifts getShifts() {
        return shifts;
    }

    @Override
    public OperatorConfig getOperatorConfig() {
        return this;
    }

    /** Numer sesji stanowiska z serwerami, nadany przy pierwszym odczycie w tym uruchomieniu programu. */
    @Override
    public synchronized int getSessionToken() {
        // synchronized, so concurrent first calls take a single sequence value; later calls return
        // the cached number without a query.
        if (sessionToken != 0) {
            return sessionToken;
        }
        try (PreparedStatement query = database.connection().prepareStatement("SELECT NEXT VALUE FOR session_token");
                ResultSet row = query.executeQuery()) {
            row.next();
            sessionToken = row.getInt(1);
            return sessionToken;
        } catch (DatabaseException | SQLException e) {
            // Failures become the unchecked IllegalStateException, since the interface method
            // declares no checked exceptions.
            throw new IllegalStateException("Błąd odczytu numeru sesji", e);
        }
    }

    @Override
    public VerifiedOperator findOperator(String code, char[] password) throws NotFoundException, UserException, DatabaseException {
        OperatorAccount operator = operator("code", code);
        // A known code with a wrong password gives UserException, while an unknown code gives
        // NotFoundException, so callers can tell them apart.
        if (!operator.hasPassword(password)) {
            throw new UserException("Nieprawidłowe hasło operatora " + code);
        }
        return operator;
    }

    @Override
    public VerifiedOperator findOperatorByCard(String cardCode) throws NotFoundException, DatabaseException {
        return operator("card_code", cardCode);
    }

    private OperatorAccount operator(String column, String value) throws NotFoundException, DatabaseException {
        try (PreparedStatement query = database.connection().prepareStatement(
                "SELECT id, code, first_name, last_name, language, access_level, password FROM operators WHERE " + column + " = ?")) {
            query.setString(1, value);
            try (ResultSet row = query.executeQuery()) {
                if (!row.next()) {
                    throw new NotFoundException("Nie ma operatora " + value);
                }
                return new OperatorAccount(row.getLong(1), row.getString(2), row.getString(3), row.getString(4),
                        Language.valueOf(row.getString(5)), row.getInt(6), row.getString(7));
            }
        } catch (SQLException e) {
            throw new DatabaseException("Błąd odczytu operatora " + value, e);
        }
    }

    @Override
    public void loadReceiptSets(String deviceId) {
        receiptSets = sets(deviceId, "RECEIPT");
    }

    @Override
    public void loadReportSets(String deviceId) {
        reportSets = sets(deviceId, "REPORT");
    }

    /**
     * Names come sorted by name; on an error the list gathered so far is returned, so a failure
     * partway through can yield some names rather than none.
     */
    private List<String> sets(String deviceId, String kind) {
        List<String> names = new ArrayList<String>();
        try (PreparedStatement query = database.connection().prepareStatement(
                "SELECT name FROM operator_sets WHERE device_id = ? AND kind = ? ORDER BY name")) {
            query.setString(1, deviceId);
            query.setString(2, kind);
            try (ResultSet row = query.executeQuery()) {
                while (row.next()) {
                    names.add(row.getString(1));
                }
            }
        } catch (DatabaseException | SQLException e) {
            AppContext.getLogger().log(Level.SEVERE, "Błąd odczytu zestawów " + kind + " stanowiska " + deviceId, e);
        }
        return names;
    }

    @Override
    public List<String> getReceiptSets() {
        // Returns the stored list itself, not a copy.
        return receiptSets;
    }

    @Override
    public List<String> getReportSets() {
        return reportSets;
    }

    @Override
    public boolean hasOutdatedDeliveryBills() {
        // Counts realized bills dated before the database's current date; a read error is logged
        // and reported as false, the same as having no outdated bills.
        try (PreparedStatement query = database.connection().prepareStatement(
                "SELECT COUNT(*) FROM delivery_bills WHERE realized AND bill_date < CURRENT_DATE");
                ResultSet row = query.executeQuery()) {
            row.next();
            return row.getInt(1) > 0;
        } catch (DatabaseException | SQLException e) {
            AppContext.getLogger().log(Level.SEVERE, "Błąd odczytu rachunków dostaw", e);
            return false;
        }
    }
}
