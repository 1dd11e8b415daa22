/*
 * Serves as both ProgramContext and Branches over one database, returning itself as the branch
 * source. getBranch reads one row by numeric id and returns an anonymous Branch holding that row's
 * code and name, so the result does not depend on the statement afterwards.
 */
package pl.com.galnolix.pcpos7.application.main;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import unnamed.Branch;
import unnamed.ConfigException;
import unnamed.Database;
import unnamed.DatabaseException;
import unnamed.NotFoundException;
import unnamed.ValueKey;

/**
 * Dane programu w bazie: ustawienia (te same co AppContext.settings()) i oddziały firmy.
 */
class DatabaseContext implements ProgramContext, Branches {

    private final Database database;

    DatabaseContext(Database database) {
        this.database = database;
    }

    @Override
    public Branches getBranches() {
        return this;
    }

    @Override
    public Branch getBranch(ValueKey key) throws DatabaseException, NotFoundException {
        // The statement and result set close after each call; a missing row becomes
        // NotFoundException, and SQL or configuration errors become DatabaseException with the key
        // in the message.
        try (PreparedStatement query = database.connection().prepareStatement("SELECT code, name FROM branches WHERE id = ?")) {
            // The key is bound through longValue to match the numeric id column.
            query.setLong(1, key.longValue());
            try (ResultSet row = query.executeQuery()) {
                if (!row.next()) {
                    throw new NotFoundException("Brak oddziału " + key);
                }
                String code = row.getString(1);
                String name = row.getString(2);
                return new Branch() {
                    @Override
                    public String getCode() {
                        return code;
                    }

                    @Override
                    public String getName() {
                        return name;
                    }
                };
            }
        } catch (SQLException | ConfigException e) {
            throw new DatabaseException("Błąd odczytu oddziału " + key, e);
        }
    }
}
