/*
 * Wraps a source Record as an output record through the OutRecord constructor.
 */
package unnamed;

/** Listy towarów. */
public class PluListsRecord extends OutRecord {

    public PluListsRecord(Record source) {
        super(source);
    }
}
