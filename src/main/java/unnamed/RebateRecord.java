/*
 * Rebate record, built by passing its source Record to OutRecord.
 */
package unnamed;

/** Upusty. */
public class RebateRecord extends OutRecord {

    public RebateRecord(Record source) {
        super(source);
    }
}
