/*
 * Loads the code formats of one kind from code_formats once, at construction, and picks for a code
 * the first format whose prefix the code starts with. Rows come sorted by prefix length
 * descending, so the first hit is the longest matching prefix. A format then checks the code's
 * exact length and cuts out its significant part, the same way for card codes and weighed item
 * codes.
 */
package unnamed;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Formaty kodów jednego rodzaju z tabeli code_formats (CARD: karty klientów, WEIGHED: towary
 * ważone). Kodowi odpowiada format o najdłuższym pasującym prefiksie.
 */
class CodeFormats implements CardFormats, ItemFormats {

    /**
     * Format kodu: sformatowany kod musi mieć długość codeLength, a jego częścią znaczącą jest
     * partLength znaków od pozycji partStart.
     */
    record Format(String prefix, boolean formatted, int codeLength, int partStart, int partLength) implements CardFormat, ItemFormat {

        @Override
        public boolean isFormatted() {
            return formatted;
        }

        @Override
        public String extract(String code) throws CardFormatException {
            // Example: codeLength 13, partStart 2 and partLength 5 turn a 13-character code into
            // its characters 2 to 6; any other length is rejected.
            if (code.length() != codeLength) {
                throw new CardFormatException("Kod karty " + code + " nie ma długości " + codeLength + " wymaganej przez format " + prefix);
            }
            return code.substring(partStart, partStart + partLength);
        }

        @Override
        public String apply(String code) throws FormatException {
            if (code.length() != codeLength) {
                throw new FormatException("Kod ważony " + code + " nie ma długości " + codeLength + " wymaganej przez format " + prefix);
            }
            return code.substring(partStart, partStart + partLength);
        }
    }

    private final List<Format> formats = new ArrayList<Format>();

    CodeFormats(Database database, String kind) throws DatabaseException {
        try (PreparedStatement query = database.connection().prepareStatement(
                "SELECT prefix, formatted, code_length, part_start, part_length FROM code_formats WHERE kind = ? ORDER BY LENGTH(prefix) DESC")) {
            query.setString(1, kind);
            try (ResultSet row = query.executeQuery()) {
                while (row.next()) {
                    formats.add(new Format(row.getString(1), row.getBoolean(2), row.getInt(3), row.getInt(4), row.getInt(5)));
                }
            }
        } catch (SQLException e) {
            throw new DatabaseException("Błąd odczytu formatów kodów " + kind, e);
        }
    }

    @Override
    public Format find(String code) throws MissingDataException {
        for (Format format : formats) {
            if (code.startsWith(format.prefix())) {
                return format;
            }
        }
        // Thrown when no prefix matches, including when the kind has no rows at all.
        throw new MissingDataException("Brak formatu dla kodu " + code);
    }
}
