/*
 * Discount card record built from a source Record, adding nothing to OutRecord.
 */
package unnamed;

/** Karta rabatowa. */
public class DiscountCardRecord extends OutRecord {

    public DiscountCardRecord(Record source) {
        super(source);
    }
}
