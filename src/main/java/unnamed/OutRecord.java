package unnamed;

/**
 * Rekord zapisywany do kasy: linia danych z pliku programowania.
 */
public abstract class OutRecord {

    private final Record source;

    /**
     * source is stored as it is; subclasses only name its kind.
     */
    protected OutRecord(Record source) {
        this.source = source;
    }

    public Record source() {
        return source;
    }
}
