package pl.com.galnolix.pcpos7.application.main;

import unnamed.PrintableDocument;
import unnamed.ShiftDocument;

/**
 * Dokument zmiany do wydruku.
 */
class PrintableShiftDocument implements PrintableDocument {

    private final ShiftDocument document;

    PrintableShiftDocument(ShiftDocument document) {
        this.document = document;
    }

    @Override
    public String[] getLines() {
        java.util.List<String> lines = new java.util.ArrayList<String>();
        lines.add("Dokument zmiany " + document.getKey());
        if (document.getSummary() != null) {
            lines.add(document.getSummary().toString());
        }
        if (document.getDetails() != null) {
            for (Object detail : document.getDetails()) {
                lines.add(detail.toString());
            }
        }
        return lines.toArray(new String[0]);
    }
}
