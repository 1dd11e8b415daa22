/*
 * Keeps operator shifts in the shifts table with the statuses OPEN, CLOSED and INTERRUPTED.
 * initialize and the handle returned by openHandle both turn every OPEN row into INTERRUPTED, so
 * shifts left open become continuable rather than active. openShift either reopens the operator's
 * newest OPEN or INTERRUPTED row and adds the cash-in, or inserts a new row. closeShift updates
 * only an OPEN row and then builds the shift document through getDocument. getDocument joins the
 * operator's data and reads that operator's event_log entries between the opening and closing
 * times.
 */
package pl.com.galnolix.pcpos7.application.main;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.logging.Level;

import unnamed.ConfigException;
import unnamed.ConfigSection;
import unnamed.ConfigStruct;
import unnamed.Database;
import unnamed.DatabaseException;
import unnamed.OperatorShift;
import unnamed.SectionList;
import unnamed.ShiftCloseException;
import unnamed.ShiftDocument;
import unnamed.ShiftManager;
import unnamed.ShiftOpenException;
import unnamed.ShiftReadException;
import unnamed.ShiftSessionHandle;
import unnamed.Subsite;
import unnamed.ValueKey;

/**
 * Zmiany kasjerów w tabeli shifts. Status zmiany: 1 otwarta, 2 zamknięta, 3 przerwana (zamknięta
 * tymczasowo albo nieostatecznie, albo otwarta w chwili zakończenia programu); przerwaną operator
 * może kontynuować. Wpłaty i wypłaty to kwoty w walucie domyślnej (CurrencyValue parametrów).
 */
class DatabaseShifts implements Shifts {

    /**
     * Numeric codes stored in shift_status. Every query below compares against them, so they must
     * match the values already in the table.
     */
    static final int OPEN = 1;
    static final int CLOSED = 2;
    static final int INTERRUPTED = 3;

    private final Database database;
    private Subsite subsite = null;

    DatabaseShifts(Database database) {
        this.database = database;
    }

    @Override
    public void initialize() throws DatabaseException {
        interruptOpenShifts();
    }

    /**
     * One statement marks every OPEN shift of every operator as INTERRUPTED. Rows with other
     * statuses are left as they are.
     */
    private void interruptOpenShifts() throws DatabaseException {
        try (PreparedStatement update = database.connection().prepareStatement("UPDATE shifts SET shift_status = ? WHERE shift_status = ?")) {
            update.setInt(1, INTERRUPTED);
            update.setInt(2, OPEN);
            update.executeUpdate();
        } catch (SQLException e) {
            throw new DatabaseException("Błąd przerywania otwartych zmian", e);
        }
    }

    @Override
    public ShiftSessionHandle openHandle() {
        // The handle repeats the interruption. Failures are only logged, so whoever runs the
        // handle sees no error.
        return () -> {
            try {
                interruptOpenShifts();
            } catch (DatabaseException e) {
                AppContext.getLogger().log(Level.SEVERE, e.getMessage(), e);
            }
        };
    }

    @Override
    public void setSubsite(Subsite subsite) {
        this.subsite = subsite;
    }

    @Override
    public SectionList getShiftList() throws ShiftReadException {
        // Lists every shift in ascending id order as structs with Key, OperatorId, ShiftStatus and
        // Position. Failures become ShiftReadException carrying only the message text, without the
        // original exception as cause.
        SectionList shifts = new SectionList();
        try (PreparedStatement query = database.connection().prepareStatement(
                "SELECT id, operator_id, shift_status, shift_position FROM shifts ORDER BY id");
                ResultSet row = query.executeQuery()) {
            while (row.next()) {
                ConfigStruct shift = new ConfigStruct();
                shift.put("Key", new ValueKey(row.getLong(1)));
                shift.put("OperatorId", new ValueKey(row.getLong(2)));
                shift.put("ShiftStatus", row.getInt(3));
                shift.put("Position", row.getInt(4));
                shifts.add(shift);
            }
        } catch (DatabaseException | SQLException e) {
            throw new ShiftReadException("Błąd odczytu zmian: " + e.getMessage());
        }
        return shifts;
    }

    /** Bez createNew kontynuuje ostatnią niezakończoną zmianę operatora, o ile ją ma. */
    @Override
    public OperatorShift openShift(ValueKey operatorId, ShiftManager manager, ConfigSection params, boolean createNew)
            throws DatabaseException, ShiftOpenException {
        try {
            Connection connection = database.connection();
            // The cash-in is read before any SQL runs. A ConfigException from the parameters
            // therefore ends as ShiftOpenException before any row changes.
            BigDecimal cashIn = amount(params);
            if (!createNew) {
                // Finds the operator's shift with the highest id among those that are OPEN or
                // INTERRUPTED. CLOSED shifts are never continued, and with no match control falls
                // through to inserting a new shift.
                try (PreparedStatement query = connection.prepareStatement(
                        "SELECT id FROM shifts WHERE operator_id = ? AND shift_status IN (?, ?) ORDER BY id DESC LIMIT 1")) {
                    query.setLong(1, operatorId.longValue());
                    query.setInt(2, OPEN);
                    query.setInt(3, INTERRUPTED);
                    try (ResultSet row = query.executeQuery()) {
                        if (row.next()) {
                            long id = row.getLong(1);
                            // Reopening clears closed and adds the new cash-in to the stored
                            // total, so 100.00 stored plus 50.00 gives 150.00. The opened time
                            // stays unchanged.
                            try (PreparedStatement update = connection.prepareStatement(
                                    "UPDATE shifts SET shift_status = ?, closed = NULL, cash_in = cash_in + ? WHERE id = ?")) {
                                update.setInt(1, OPEN);
                                update.setBigDecimal(2, cashIn);
                                update.setLong(3, id);
                                update.executeUpdate();
                            }
                            return () -> new ValueKey(id);
                        }
                    }
                }
            }
            // A new shift stores the operator's position as given by the manager, the current time
            // as opened, and the cash-in. Both branches return an OperatorShift whose only content
            // is the row id wrapped in a ValueKey.
            try (PreparedStatement insert = connection.prepareStatement(
                    "INSERT INTO shifts (operator_id, shift_position, shift_status, opened, cash_in) VALUES (?, ?, ?, ?, ?)",
                    Statement.RETURN_GENERATED_KEYS)) {
                insert.setLong(1, operatorId.longValue());
                insert.setInt(2, manager.positionOf(operatorId));
                insert.setInt(3, OPEN);
                insert.setTimestamp(4, new Timestamp(System.currentTimeMillis()));
                insert.setBigDecimal(5, cashIn);
                insert.executeUpdate();
                try (ResultSet keys = insert.getGeneratedKeys()) {
                    keys.next();
                    long id = keys.getLong(1);
                    return () -> new ValueKey(id);
                }
            }
        } catch (ConfigException e) {
            throw new ShiftOpenException("Nieprawidłowe dane otwarcia zmiany: " + e.getMessage());
        } catch (SQLException e) {
            // SQL failures are wrapped with the operator id in the message and keep the original
            // as cause.
            throw new DatabaseException("Błąd otwarcia zmiany operatora " + operatorId, e);
        }
    }

    /** Kwota w walucie domyślnej z parametrów zmiany; brak parametrów to zero. */
    private static BigDecimal amount(ConfigSection params) throws ConfigException {
        // Missing params, or params without CurrencyValue, count as zero. Otherwise the text is
        // parsed and rounded half-up to two decimals, so 12.345 becomes 12.35 and 7 becomes 7.00.
        // Non-numeric text throws NumberFormatException, which leaves openShift and closeShift
        // unchanged because they do not catch it.
        if (params == null || !params.hasValue("CurrencyValue")) {
            return BigDecimal.ZERO;
        }
        return new BigDecimal(params.getString("CurrencyValue")).setScale(2, RoundingMode.HALF_UP);
    }

    @Override
    public ShiftDocument closeShift(ValueKey shiftKey, boolean temporary, ConfigSection params, ShiftCloseParameters closeParameters,
            boolean isFinal) throws DatabaseException, ShiftCloseException {
        // The extra condition on OPEN makes the update change nothing for closed, interrupted or
        // unknown ids. The zero row count from that case becomes ShiftCloseException.
        try (PreparedStatement update = database.connection().prepareStatement(
                "UPDATE shifts SET shift_status = ?, closed = ?, cash_out = cash_out + ? WHERE id = ? AND shift_status = ?")) {
            // A temporary close or a non-final close stores INTERRUPTED, so the operator can
            // continue the shift later. Only temporary false together with isFinal true stores
            // CLOSED.
            update.setInt(1, temporary || !isFinal ? INTERRUPTED : CLOSED);
            update.setTimestamp(2, new Timestamp(System.currentTimeMillis()));
            // cash_out accumulates, so closing a continued shift again adds to the earlier
            // payouts.
            update.setBigDecimal(3, amount(params));
            update.setLong(4, shiftKey.longValue());
            update.setInt(5, OPEN);
            if (update.executeUpdate() == 0) {
                throw new ShiftCloseException("Zmiana nr " + shiftKey + " nie jest otwarta");
            }
        } catch (ConfigException e) {
            throw new ShiftCloseException("Nieprawidłowe dane zamknięcia zmiany nr " + shiftKey + ": " + e.getMessage());
        } catch (SQLException e) {
            throw new DatabaseException("Błąd zamknięcia zmiany nr " + shiftKey, e);
        }
        // The document is read after the update, so it shows the new closed time and totals.
        return getDocument(shiftKey, params);
    }

    /**
     * Dokument zmiany: w podsumowaniu operator, czas otwarcia i zamknięcia, wpłaty i wypłaty; w
     * szczegółach zdarzenia operatora z dziennika w czasie zmiany.
     */
    @Override
    public ShiftDocument getDocument(ValueKey key, ConfigSection params) throws DatabaseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try (PreparedStatement query = database.connection().prepareStatement(
                "SELECT o.code, o.first_name, o.last_name, s.opened, s.closed, s.cash_in, s.cash_out FROM shifts s "
                        + "JOIN operators o ON o.id = s.operator_id WHERE s.id = ?")) {
            query.setLong(1, key.longValue());
            try (ResultSet row = query.executeQuery()) {
                // Both an unknown shift id and a shift whose operator row is missing give no row,
                // because of the inner join. Either case raises DatabaseException.
                if (!row.next()) {
                    throw new DatabaseException("Nie ma zmiany nr " + key);
                }
                Timestamp opened = row.getTimestamp(4);
                // closed is null for shifts not yet closed and for shifts reopened by openShift.
                // The summary then holds null for Closed, and the event range ends at the current
                // time.
                Timestamp closed = row.getTimestamp(5);
                ConfigStruct summary = new ConfigStruct();
                summary.put("Operator", row.getString(1) + " " + row.getString(2) + " " + row.getString(3));
                summary.put("Opened", format.format(opened));
                summary.put("Closed", closed == null ? null : format.format(closed));
                // toPlainString prints the amounts without exponent notation, so 1E+2 shows as
                // 100.
                summary.put("CashIn", row.getBigDecimal(6).toPlainString());
                summary.put("CashOut", row.getBigDecimal(7).toPlainString());
                Document document = new Document(key);
                document.setSummary(summary);
                // Events are matched by the operator code from the joined operator row and by the
                // shift's time range.
                document.setDetails(events(row.getString(1), opened, closed == null ? new Timestamp(System.currentTimeMillis()) : closed, format));
                return document;
            }
        } catch (SQLException | ConfigException e) {
            throw new DatabaseException("Błąd odczytu dokumentu zmiany nr " + key, e);
        }
    }

    /**
     * Selects the log rows for the operator code whose created time lies between from and to, both
     * ends included as in SQL BETWEEN. Rows come in insertion order by id, with Created formatted
     * by the caller's pattern.
     */
    private SectionList events(String operatorCode, Timestamp from, Timestamp to, SimpleDateFormat format) throws SQLException, DatabaseException {
        SectionList events = new SectionList();
        try (PreparedStatement query = database.connection().prepareStatement(
                "SELECT created, event, details FROM event_log WHERE operator_code = ? AND created BETWEEN ? AND ? ORDER BY id")) {
            query.setString(1, operatorCode);
            query.setTimestamp(2, from);
            query.setTimestamp(3, to);
            try (ResultSet row = query.executeQuery()) {
                while (row.next()) {
                    ConfigStruct event = new ConfigStruct();
                    event.put("Created", format.format(row.getTimestamp(1)));
                    event.put("Event", row.getString(2));
                    event.put("Details", row.getString(3));
                    events.add(event);
                }
            }
        }
        return events;
    }

    /**
     * Holder filled by getDocument. Summary and details start null and are set right after the
     * query.
     */
    private static final class Document implements ShiftDocument {

        private final ValueKey key;
        private ConfigSection summary = null;
        private SectionList details = null;

        Document(ValueKey key) {
            this.key = key;
        }

        @Override
        public ValueKey getKey() {
            return key;
        }

        @Override
        public ConfigSection getSummary() {
            return summary;
        }

        @Override
        public void setSummary(ConfigSection summary) {
            this.summary = summary;
        }

        @Override
        public SectionList getDetails() {
            return details;
        }

        @Override
        public void setDetails(SectionList details) {
            this.details = details;
        }
    }
}
