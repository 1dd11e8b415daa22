package unnamed;

/** Wzór paragonu. */
public class ReceiptRecord extends OutRecord {

    /**
     * All data comes from the source record through OutRecord; this class adds no fields or
     * checks.
     */
    public ReceiptRecord(Record source) {
        super(source);
    }
}
