/*
 * Wraps one programming-file Record as an extended order, held by OutRecord.
 */
package unnamed;

/** Zamówienie, wersja rozszerzona. */
public class OrderExRecord extends OutRecord {

    public OrderExRecord(Record source) {
        super(source);
    }
}
