/*
 * Quantity-units record, built by passing its source Record to OutRecord.
 */
package unnamed;

/** Jednostki miary. */
public class QuantityUnitsRecord extends OutRecord {

    public QuantityUnitsRecord(Record source) {
        super(source);
    }
}
