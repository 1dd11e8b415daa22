/*
 * Wraps one programming-file Record as network services data, held by OutRecord.
 */
package unnamed;

/** Usługi sieciowe. */
public class NetworkServicesRecord extends OutRecord {

    public NetworkServicesRecord(Record source) {
        super(source);
    }
}
