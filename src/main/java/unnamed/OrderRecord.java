/*
 * Wraps one programming-file Record as an order, held by OutRecord.
 */
package unnamed;

/** Zamówienie. */
public class OrderRecord extends OutRecord {

    public OrderRecord(Record source) {
        super(source);
    }
}
