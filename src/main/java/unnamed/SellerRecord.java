/*
 * Seller record, built by passing its source Record to OutRecord.
 */
package unnamed;

/** Sprzedawca. */
public class SellerRecord extends OutRecord {

    public SellerRecord(Record source) {
        super(source);
    }
}
