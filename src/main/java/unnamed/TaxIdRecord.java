/*
 * Output record that only passes its source record to OutRecord.
 */
package unnamed;

/** NIP. */
public class TaxIdRecord extends OutRecord {

    public TaxIdRecord(Record source) {
        super(source);
    }
}
