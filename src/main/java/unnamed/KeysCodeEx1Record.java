/*
 * Wraps a source record as the key-code extension 01 outgoing record.
 */
package unnamed;

/** Kody klawiszy, rozszerzenie 01. */
public class KeysCodeEx1Record extends OutRecord {

    public KeysCodeEx1Record(Record source) {
        super(source);
    }
}
