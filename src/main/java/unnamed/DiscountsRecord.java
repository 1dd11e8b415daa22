/*
 * Discounts record built from a source Record, adding nothing to OutRecord.
 */
package unnamed;

/** Rabaty. */
public class DiscountsRecord extends OutRecord {

    public DiscountsRecord(Record source) {
        super(source);
    }
}
