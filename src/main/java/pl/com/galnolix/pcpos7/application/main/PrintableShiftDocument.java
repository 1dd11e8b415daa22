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
}
