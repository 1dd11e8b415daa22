package unnamed;

/** Ustawienie zegara kasy. */
public class ClockRecord extends OutRecord {

    /**
     * Builds the outgoing record from the given source record.
     */
    public ClockRecord(Record source) {
        super(source);
    }
}
