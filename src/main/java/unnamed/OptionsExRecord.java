/*
 * Wraps one programming-file Record as extended till options, held by OutRecord.
 */
package unnamed;

/** Opcje rozszerzone kasy. */
public class OptionsExRecord extends OutRecord {

    public OptionsExRecord(Record source) {
        super(source);
    }
}
