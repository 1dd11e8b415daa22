/*
 * Register status record built from a source Record, adding nothing to OutRecord.
 */
package unnamed;

/** Stan kasy. */
public class EcrStatusRecord extends OutRecord {

    public EcrStatusRecord(Record source) {
        super(source);
    }
}
