/*
 * Wraps a source record as the euro-rate outgoing record and adds nothing of its own.
 */
package unnamed;

/** Kurs euro. */
public class EurRateRecord extends OutRecord {

    public EurRateRecord(Record source) {
        super(source);
    }
}
