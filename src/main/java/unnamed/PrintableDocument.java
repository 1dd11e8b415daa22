package unnamed;

/**
 * Dokument do wydruku na drukarce fiskalnej.
 */
public interface PrintableDocument {
}
