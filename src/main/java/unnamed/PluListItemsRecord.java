/*
 * Wraps a source Record as an output record through the OutRecord constructor.
 */
package unnamed;

/** Pozycje list towarów. */
public class PluListItemsRecord extends OutRecord {

    public PluListItemsRecord(Record source) {
        super(source);
    }
}
