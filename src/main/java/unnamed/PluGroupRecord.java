/*
 * Wraps a source Record as an output record through the OutRecord constructor.
 */
package unnamed;

/** Grupa towarowa. */
public class PluGroupRecord extends OutRecord {

    public PluGroupRecord(Record source) {
        super(source);
    }
}
