/*
 * Wraps a source Record as an OutRecord, adding no behavior.
 */
package unnamed;

/** Ostrzeżenia kasy. */
public class AlertRecord extends OutRecord {

    public AlertRecord(Record source) {
        super(source);
    }
}
