/*
 * Reads and writes program settings kept as section, name and value rows of the settings table,
 * using the connection supplied by the Database. The two-argument get throws ParameterException
 * both when no row matches and when the query fails; the three-argument get turns either case into
 * the caller's default. loadParameters gathers whole sections into one map, and the typed
 * accessors at the end build on the defaulted read.
 */
package unnamed;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import pl.com.galnolix.pcpos7.application.main.AppContext;

/**
 * Ustawienia programu zapisane w bazie (sekcja, klucz, wartość), w tym parametry importowane
 * (grupy _pcm i _mm).
 */
public class Settings {

    private final Database database;

    public Settings(Database database) {
        this.database = database;
    }

    /** Ustawienia działającego programu. */
    public static Settings get() {
        // Returns the instance held by AppContext rather than creating a new one.
        return AppContext.settings();
    }

    /**
     * Returns the first matching row's value; falls through to the "missing" exception only when
     * the query ran and found nothing.
     */
    public String get(String section, String key) throws ParameterException {
        try {
            Connection connection = database.connection();
            try (PreparedStatement query = connection.prepareStatement("SELECT val FROM settings WHERE section = ? AND name = ?")) {
                query.setString(1, section);
                query.setString(2, key);
                try (ResultSet row = query.executeQuery()) {
                    if (row.next()) {
                        return row.getString(1);
                    }
                }
            }
        } catch (DatabaseException | SQLException e) {
            // Database and SQL errors are wrapped with the cause, so callers see one exception
            // type for every failure.
            throw new ParameterException("Błąd odczytu parametru " + section + "/" + key, e);
        }
        throw new ParameterException("Brak parametru " + section + "/" + key);
    }

    /** Wartość parametru albo wartość domyślna, gdy parametru nie ma. */
    public String get(String section, String key, String defaultValue) {
        try {
            return get(section, key);
        } catch (ParameterException e) {
            return defaultValue;
        }
    }

    public void set(String section, String key, String value) throws ParameterException {
        try {
            Connection connection = database.connection();
            // MERGE with KEY (section, name) inserts a new row or replaces the value of the
            // existing one, so repeated set calls never create duplicate pairs.
            try (PreparedStatement update = connection.prepareStatement("MERGE INTO settings (section, name, val) KEY (section, name) VALUES (?, ?, ?)")) {
                update.setString(1, section);
                update.setString(2, key);
                update.setString(3, value);
                update.executeUpdate();
            }
        } catch (DatabaseException | SQLException e) {
            throw new ParameterException("Błąd zapisu parametru " + section + "/" + key, e);
        }
    }

    /** Wszystkie parametry podanych grup (sekcji), według nazwy parametru. */
    public HashMap<String, String> loadParameters(String[] groups) throws DatabaseException {
        HashMap<String, String> parameters = new HashMap<String, String>();
        try {
            Connection connection = database.connection();
            try (PreparedStatement query = connection.prepareStatement("SELECT name, val FROM settings WHERE section = ?")) {
                for (String group : groups) {
                    query.setString(1, group);
                    try (ResultSet row = query.executeQuery()) {
                        while (row.next()) {
                            parameters.put(row.getString(1), row.getString(2));
                        }
                    }
                }
            }
        } catch (SQLException e) {
            throw new DatabaseException("Błąd odczytu parametrów", e);
        }
        return parameters;
    }

    /**
     * The stored text must be an exact OptionValue constant name; any other text makes valueOf
     * throw IllegalArgumentException.
     */
    public OptionValue getShiftContinuationMode() {
        return OptionValue.valueOf(get("Shift", "ContinuationMode", OptionValue.NO.name()));
    }

    /**
     * Only a stored "0" enables the feature; a missing row or a read error both count as disabled.
     */
    public boolean isGastroFeatureDisabled() {
        return !"0".equals(get("Gastro", "FeatureDisabled", "1"));
    }
}
