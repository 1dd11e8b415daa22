/*
 * Reads an inventory file line by line and parses each line into an InventoryFileLine. Lines that
 * fail are recorded as messages with their 1-based line numbers. The method then writes one
 * document row plus one row per parsed line. The lines and errors lists are fields that keep
 * growing across calls, so a second importFile on the same instance stores the earlier lines again
 * under the new document.
 */
package pl.com.galnolix.pcpos7.application.main;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import unnamed.Database;
import unnamed.DatabaseException;
import unnamed.ImportException;
import unnamed.InventoryLine;

/**
 * Import dokumentu inwentaryzacji z pliku: każda linia pliku to InventoryFileLine; błędne linie
 * są zgłaszane z numerem, poprawne zapisane jako dokument (inventory_documents, inventory_lines).
 */
class InventoryImporter {

    private final Database database;
    private final List<InventoryLine> lines = new ArrayList<InventoryLine>();
    private final List<String> errors = new ArrayList<String>();

    InventoryImporter(Database database) {
        this.database = database;
    }

    /** Czyta plik i zapisuje jego poprawne linie jako nowy dokument; zwraca numer dokumentu. */
    long importFile(Path file) throws IOException, DatabaseException {
        // Files.readAllLines decodes the file as UTF-8 and throws IOException on malformed input.
        // An empty file produces a document with no lines.
        List<String> texts = Files.readAllLines(file);
        for (int i = 0; i < texts.size(); i++) {
            try {
                // Each parsing failure, whether ImportException or NumberFormatException, becomes
                // an error entry and the line is skipped. The third text line, for example, gives
                // an entry starting Linia 3.
                lines.add(new InventoryFileLine(this, texts.get(i)));
            } catch (ImportException e) {
                errors.add("Linia " + (i + 1) + ": " + e.getMessage());
            } catch (NumberFormatException e) {
                errors.add("Linia " + (i + 1) + ": Nieprawidłowa ilość lub cena");
            }
        }
        // The document is stored even when every line failed. Only the file name, without its
        // directories, is recorded.
        return store(file.getFileName().toString());
    }

    private long store(String fileName) throws DatabaseException {
        try {
            Connection connection = database.connection();
            long document;
            try (PreparedStatement insert = connection.prepareStatement(
                    "INSERT INTO inventory_documents (created, file_name) VALUES (CURRENT_TIMESTAMP, ?)", Statement.RETURN_GENERATED_KEYS)) {
                insert.setString(1, fileName);
                insert.executeUpdate();
                try (ResultSet key = insert.getGeneratedKeys()) {
                    key.next();
                    document = key.getLong(1);
                }
            }
            try (PreparedStatement insert = connection.prepareStatement(
                    "INSERT INTO inventory_lines (document_id, seq, barcode, quantity, price) VALUES (?, ?, ?, ?, ?)")) {
                for (int i = 0; i < lines.size(); i++) {
                    InventoryLine line = lines.get(i);
                    insert.setLong(1, document);
                    insert.setInt(2, i + 1);
                    insert.setString(3, line.getBarcode());
                    insert.setBigDecimal(4, new BigDecimal(line.getQuantity().toString()));
                    // Quantity and price pass through their toString into BigDecimal. A null price
                    // is stored as SQL NULL.
                    insert.setBigDecimal(5, line.getPrice() == null ? null : new BigDecimal(line.getPrice().getValue().toString()));
                    insert.executeUpdate();
                }
            }
            return document;
        } catch (SQLException e) {
            throw new DatabaseException("Błąd zapisu dokumentu inwentaryzacji", e);
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    List<InventoryLine> getLines() {
        return lines;
    }

    List<String> getErrors() {
        return errors;
    }
}
