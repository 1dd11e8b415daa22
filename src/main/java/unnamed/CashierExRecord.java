/*
 * Wraps a source Record as an OutRecord, adding no behavior.
 */
package unnamed;

/** Kasjer, wersja rozszerzona. */
public class CashierExRecord extends OutRecord {

    public CashierExRecord(Record source) {
        super(source);
    }
}
