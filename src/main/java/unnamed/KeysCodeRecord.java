/*
 * Wraps a source record as the key-code outgoing record and adds nothing.
 */
package unnamed;

/** Kody klawiszy. */
public class KeysCodeRecord extends OutRecord {

    public KeysCodeRecord(Record source) {
        super(source);
    }
}
