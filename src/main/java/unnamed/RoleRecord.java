/*
 * Cashier role record, built by passing its source to OutRecord.
 */
package unnamed;

/** Rola kasjera. */
public class RoleRecord extends OutRecord {

    public RoleRecord(Record source) {
        super(source);
    }
}
