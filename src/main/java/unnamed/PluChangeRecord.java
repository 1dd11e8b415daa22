package unnamed;

/** Zmiana ceny towaru (PLU). */
public class PluChangeRecord extends OutRecord {

    public PluChangeRecord(Record source) {
        // All content comes from OutRecord; the subclass only marks the record kind.
        super(source);
    }
}
