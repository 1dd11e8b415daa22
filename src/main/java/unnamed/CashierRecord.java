/*
 * Wraps a source Record as an OutRecord, adding no behavior.
 */
package unnamed;

/** Kasjer. */
public class CashierRecord extends OutRecord {

    public CashierRecord(Record source) {
        super(source);
    }
}
