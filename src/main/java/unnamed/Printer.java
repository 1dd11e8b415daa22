/*
 * Fiscal printer operations: document printing, operator login and logout printouts, cash in and
 * cash out, drawer opening and X and Z reports. All of them except printLogout, openDrawer and
 * supportsAdditionalDiscountLines can throw PrintException, so callers must handle a failed
 * printout.
 */
package unnamed;

/**
 * Drukarka fiskalna stanowiska.
 */
public interface Printer {

    boolean supportsAdditionalDiscountLines();

    void print(PrintableDocument document) throws PrintException;

    void printLogin(OperatorPrintout printout) throws PrintException;

    void printLogout(OperatorPrintout printout);

    void printCashIn(OperatorPrintout printout, String header, String title, CurrencyAmounts amounts) throws PrintException;

    void printCashOut(OperatorPrintout printout, String header, String title, CurrencyAmounts amounts) throws PrintException;

    void openDrawer();

    /** Raport niezerujący (X). */
    void printXReport() throws PrintException;

    /** Raport dobowy (Z), zeruje liczniki drukarki. */
    void printZReport() throws PrintException;
}
