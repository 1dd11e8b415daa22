package unnamed;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Wyszukiwanie klienta po kodzie. Tryb 0 szuka kodu równego podanemu, tryb 1 kodu, który się od
 * podanego zaczyna; zakres 0 przeszukuje kody kart, zakres 1 kody kart i kody klientów.
 */
public final class Search {

    /**
     * Any mode other than 1 matches exactly, and any scope other than 1 searches card codes only.
     */
    private final int mode;
    private final int scope;
    private String code = null;

    Search(int mode, int scope) {
        this.mode = mode;
        this.scope = scope;
    }

    public void setCode(String code) {
        this.code = code;
    }

    String getCode() {
        return code;
    }

    /** Zapytanie o kod i nazwę pasujących klientów, według kodu klienta. */
    PreparedStatement prepare(Connection connection) throws SQLException {
        // Mode 1 is a prefix match, so the code "123" becomes the pattern "123%".
        String condition = mode == 1 ? " LIKE ?" : " = ?";
        String value = mode == 1 ? code + "%" : code;
        PreparedStatement query = connection.prepareStatement("SELECT code, name FROM customers WHERE card_code" + condition
                + (scope == 1 ? " OR code" + condition : "") + " ORDER BY code");
        // With scope 1 the same value is bound to both placeholders, card code first, then
        // customer code.
        query.setString(1, value);
        if (scope == 1) {
            query.setString(2, value);
        }
        // The caller receives an open statement and has to close it.
        return query;
    }
}
