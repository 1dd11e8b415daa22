/*
 * Wraps a source record as the extended-flags outgoing record and adds nothing.
 */
package unnamed;

/** Flagi rozszerzone kasy. */
public class FlagsExRecord extends OutRecord {

    public FlagsExRecord(Record source) {
        super(source);
    }
}
