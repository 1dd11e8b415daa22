/*
 * Wraps a source Record as an output record through the OutRecord constructor.
 */
package unnamed;

/** Towar (PLU), rozszerzenie 04. */
public class PluEx04Record extends OutRecord {

    public PluEx04Record(Record source) {
        super(source);
    }
}
