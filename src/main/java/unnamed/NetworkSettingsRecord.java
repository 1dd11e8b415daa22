/*
 * Wraps one programming-file Record as network settings, held by OutRecord.
 */
package unnamed;

/** Ustawienia sieci. */
public class NetworkSettingsRecord extends OutRecord {

    public NetworkSettingsRecord(Record source) {
        super(source);
    }
}
