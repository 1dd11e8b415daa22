/*
 * Wraps a source Record as an output record through the OutRecord constructor.
 */
package unnamed;

/** Opisy towarów. */
public class PluNotesRecord extends OutRecord {

    public PluNotesRecord(Record source) {
        super(source);
    }
}
