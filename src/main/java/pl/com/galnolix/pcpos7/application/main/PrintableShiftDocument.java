/*
 * Turns a stored shift document into printable lines: a heading with the shift key, the labelled
 * summary fields present, then one line per shift event.
 */
package pl.com.galnolix.pcpos7.application.main;

import java.util.ArrayList;
import java.util.List;

import unnamed.ConfigException;
import unnamed.ConfigSection;
import unnamed.PrintableDocument;
import unnamed.ShiftDocument;

/**
 * Dokument zmiany do wydruku: numer zmiany, podsumowanie i zdarzenia zmiany.
 */
class PrintableShiftDocument implements PrintableDocument {

    /**
     * Each pair holds a summary key and its printed label; fields print in this order, and keys
     * without a value are skipped.
     */
    private static final String[][] SUMMARY = { { "Operator", "Operator" }, { "Opened", "Otwarcie" }, { "Closed", "Zamknięcie" },
            { "CashIn", "Wpłaty" }, { "CashOut", "Wypłaty" } };

    private final ShiftDocument document;

    PrintableShiftDocument(ShiftDocument document) {
        this.document = document;
    }

    @Override
    public String[] getLines() {
        List<String> lines = new ArrayList<String>();
        lines.add("Dokument zmiany nr " + document.getKey());
        try {
            if (document.getSummary() != null) {
                for (String[] field : SUMMARY) {
                    if (document.getSummary().hasValue(field[0])) {
                        lines.add(field[1] + ": " + document.getSummary().getString(field[0]));
                    }
                }
            }
            // The events heading is printed only when the details list exists and is not empty.
            if (document.getDetails() != null && !document.getDetails().isEmpty()) {
                lines.add("Zdarzenia zmiany:");
                for (ConfigSection event : document.getDetails()) {
                    String details = event.getString("Details");
                    // An event with Created "C", Event "E" and no Details prints "C E" with no
                    // trailing space.
                    lines.add(event.getString("Created") + " " + event.getString("Event") + (details == null ? "" : " " + details));
                }
            }
        } catch (ConfigException e) {
            // A read error adds one error line after the lines already collected; a failure in the
            // summary also skips all events.
            lines.add("Błąd odczytu dokumentu: " + e.getMessage());
        }
        return lines.toArray(new String[0]);
    }
}
