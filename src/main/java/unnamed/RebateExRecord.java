/*
 * Extended rebate record, built by passing its source to OutRecord.
 */
package unnamed;

/** Upusty, wersja rozszerzona. */
public class RebateExRecord extends OutRecord {

    public RebateExRecord(Record source) {
        super(source);
    }
}
