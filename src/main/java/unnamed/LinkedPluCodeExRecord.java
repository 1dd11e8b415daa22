package unnamed;

/** Kody PLU powiązane, wersja rozszerzona. */
public class LinkedPluCodeExRecord extends OutRecord {

    /**
     * Only wraps the source record; every value stays in source.
     */
    public LinkedPluCodeExRecord(Record source) {
        super(source);
    }
}
