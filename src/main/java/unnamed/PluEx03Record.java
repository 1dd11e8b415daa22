/*
 * Wraps a source Record as an output record through the OutRecord constructor.
 */
package unnamed;

/** Towar (PLU), rozszerzenie 03. */
public class PluEx03Record extends OutRecord {

    public PluEx03Record(Record source) {
        super(source);
    }
}
