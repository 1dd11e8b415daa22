/*
 * Wraps a source record as the linked-PLU outgoing record and adds nothing.
 */
package unnamed;

/** Kody PLU powiązane. */
public class LinkedPluCodeRecord extends OutRecord {

    public LinkedPluCodeRecord(Record source) {
        super(source);
    }
}
