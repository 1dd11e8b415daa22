/*
 * Wraps a source Record as an output record through the OutRecord constructor.
 */
package unnamed;

/** Towar (PLU). */
public class PluRecord extends OutRecord {

    public PluRecord(Record source) {
        super(source);
    }
}
