/*
 * Holds one JDBC connection to the program's H2 database; open creates it and close drops it.
 * connection() hands it out and fails until open succeeds. All three methods are synchronized on
 * the instance.
 */
package unnamed;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Baza danych programu (H2). Przy pierwszym otwarciu tworzy schemat i dane startowe z zasobów
 * db/schema.sql i db/data.sql; przy następnych używa tego, co zapisano.
 */
public class Database {

    private final String url;
    private Connection connection = null;

    public Database(String url) {
        this.url = url;
    }

    public synchronized void open() throws DatabaseException {
        try {
            connection = DriverManager.getConnection(url, "pos", "");
            // The SETTINGS table in schema PUBLIC marks an initialized database; without it both
            // scripts run, schema before data.
            try (ResultSet tables = connection.getMetaData().getTables(null, "PUBLIC", "SETTINGS", null)) {
                if (!tables.next()) {
                    try (Statement statement = connection.createStatement()) {
                        statement.execute("RUNSCRIPT FROM 'classpath:/db/schema.sql' CHARSET 'UTF-8'");
                        statement.execute("RUNSCRIPT FROM 'classpath:/db/data.sql' CHARSET 'UTF-8'");
                    }
                }
            }
        } catch (SQLException e) {
            throw new DatabaseException("Nie można otworzyć bazy danych " + url, e);
        }
    }

    public synchronized Connection connection() throws DatabaseException {
        if (connection == null) {
            throw new DatabaseException("Baza danych nie jest otwarta");
        }
        return connection;
    }

    public synchronized void close() {
        if (connection != null) {
            try {
                connection.close();
            } catch (SQLException e) {
                java.util.logging.Logger.getLogger("DB").log(java.util.logging.Level.WARNING, "Błąd zamykania bazy", e);
            }
            // Cleared even when closing failed, so later connection() calls report the database as
            // not open.
            connection = null;
        }
    }
}
