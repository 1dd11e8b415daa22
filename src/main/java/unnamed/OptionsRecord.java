/*
 * Wraps one programming-file Record as till options, held by OutRecord.
 */
package unnamed;

/** Opcje kasy. */
public class OptionsRecord extends OutRecord {

    public OptionsRecord(Record source) {
        super(source);
    }
}
