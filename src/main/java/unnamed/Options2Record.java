package unnamed;

/** Opcje kasy, druga część. */
public class Options2Record extends OutRecord {

    /**
     * Only wraps the source record; every value stays in source.
     */
    public Options2Record(Record source) {
        super(source);
    }
}
