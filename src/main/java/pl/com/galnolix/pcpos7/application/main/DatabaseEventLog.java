/*
 * Stores workstation events as rows in event_log, one row per call. Each EventLog callback maps to
 * a fixed event name and passes the operator code and an optional details text to write. write
 * stamps the row with the current clock time. It logs database and SQL failures at SEVERE instead
 * of throwing them, so a failed entry does not reach the caller. Cash movements are flattened by
 * amounts into a single details string.
 */
package pl.com.galnolix.pcpos7.application.main;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.logging.Level;

import unnamed.CurrencyAmount;
import unnamed.Database;
import unnamed.DatabaseException;
import unnamed.ValueKey;

/**
 * Dziennik zdarzeń stanowiska: każde zdarzenie to wiersz tabeli event_log.
 */
class DatabaseEventLog implements EventLog {

    private final Database database;

    DatabaseEventLog(Database database) {
        this.database = database;
    }

    /**
     * Inserts one row with the time taken at call time. Details may be null, and the shift,
     * drawer, logout and session events always pass null.
     */
    void write(String operatorCode, String event, String details) {
        try (PreparedStatement insert = database.connection().prepareStatement(
                "INSERT INTO event_log (created, operator_code, event, details) VALUES (?, ?, ?, ?)")) {
            insert.setTimestamp(1, new Timestamp(System.currentTimeMillis()));
            insert.setString(2, operatorCode);
            insert.setString(3, event);
            insert.setString(4, details);
            insert.executeUpdate();
        } catch (DatabaseException | SQLException e) {
            // Logging here rather than rethrowing lets the caller's operation continue even when
            // the event cannot be written.
            AppContext.getLogger().log(Level.SEVERE, "Błąd zapisu zdarzenia " + event, e);
        }
    }

    /**
     * Builds one entry per element: the currency code, a space, the total formatted with pattern
     * 0.00, and a semicolon. Entries are joined with nothing between them. An empty array gives an
     * empty string, and a null array throws NullPointerException in the for-each.
     */
    private static String amounts(CurrencyAmount[] amounts) {
        StringBuilder text = new StringBuilder();
        for (CurrencyAmount amount : amounts) {
            text.append(amount.getCurrency().getCode()).append(' ').append(amount.getTotalInCurrency().format("0.00")).append(';');
        }
        return text.toString();
    }

    @Override
    public void shiftOpened(String operatorCode) {
        write(operatorCode, "ShiftOpened", null);
    }

    @Override
    public void serviceShiftOpened(String operatorCode) {
        write(operatorCode, "ServiceShiftOpened", null);
    }

    @Override
    public void shiftContinued(String operatorCode) {
        write(operatorCode, "ShiftContinued", null);
    }

    @Override
    public void cashIn(String operatorCode, CurrencyAmount[] amounts) {
        write(operatorCode, "CashIn", amounts(amounts));
    }

    @Override
    public void cashOut(String operatorCode, CurrencyAmount[] amounts) {
        write(operatorCode, "CashOut", amounts(amounts));
    }

    @Override
    public void drawerOpened(String operatorCode) {
        write(operatorCode, "DrawerOpened", null);
    }

    @Override
    public void loggedOut(String operatorCode) {
        write(operatorCode, "LoggedOut", null);
    }

    @Override
    public void sessionEnded(String operatorCode) {
        write(operatorCode, "SessionEnded", null);
    }

    @Override
    public void authorized(String operatorCode, String privilege, ValueKey userKey) {
        // Privilege and userKey are joined by string concatenation with a space. A null value
        // therefore appears as the text null, and userKey is shown through its toString.
        write(operatorCode, "Authorized", privilege + " " + userKey);
    }
}
