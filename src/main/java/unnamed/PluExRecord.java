package unnamed;

/** Towar (PLU), wersja rozszerzona. */
public class PluExRecord extends OutRecord {

    public PluExRecord(Record source) {
        // All content comes from OutRecord; the subclass only marks the record kind.
        super(source);
    }
}
