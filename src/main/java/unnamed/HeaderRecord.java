/*
 * Wraps a source record as the receipt-header outgoing record and adds nothing.
 */
package unnamed;

/** Nagłówek paragonu. */
public class HeaderRecord extends OutRecord {

    public HeaderRecord(Record source) {
        super(source);
    }
}
