package unnamed;

/**
 * Dokument do wydruku na drukarce fiskalnej.
 */
public interface PrintableDocument {

    /** Wiersze wydruku, od tytułu. */
    String[] getLines();
}
