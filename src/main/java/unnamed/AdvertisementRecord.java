/*
 * Wraps a source Record as an OutRecord, adding no behavior.
 */
package unnamed;

/** Tekst reklamowy. */
public class AdvertisementRecord extends OutRecord {

    public AdvertisementRecord(Record source) {
        super(source);
    }
}
