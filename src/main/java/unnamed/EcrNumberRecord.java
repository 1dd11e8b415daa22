/*
 * Register number record built from a source Record, adding nothing to OutRecord.
 */
package unnamed;

/** Numer kasy. */
public class EcrNumberRecord extends OutRecord {

    public EcrNumberRecord(Record source) {
        super(source);
    }
}
