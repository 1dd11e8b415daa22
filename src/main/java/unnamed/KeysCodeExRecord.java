/*
 * Wraps a source record as the key-code extension 00 outgoing record.
 */
package unnamed;

/** Kody klawiszy, rozszerzenie 00. */
public class KeysCodeExRecord extends OutRecord {

    public KeysCodeExRecord(Record source) {
        super(source);
    }
}
