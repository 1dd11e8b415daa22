/*
 * Prints a label job in the given number of copies, optionally on the default printer.
 */
package unnamed;

/**
 * Drukarka etykiet produktów.
 */
interface LabelPrinter {

    void print(PrintJob job, int copies, boolean defaultPrinter) throws PrintException;
}
