/*
 * Wraps a source record as the HALO-table outgoing record and adds nothing.
 */
package unnamed;

/** Tabela HALO. */
public class HaloTableRecord extends OutRecord {

    public HaloTableRecord(Record source) {
        super(source);
    }
}
