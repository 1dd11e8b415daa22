package unnamed;

/** Nagłówek paragonu, wersja rozszerzona. */
public class HeaderExRecord extends OutRecord {

    /**
     * Same shape as HeaderRecord; neither adds anything to OutRecord.
     */
    public HeaderExRecord(Record source) {
        super(source);
    }
}
