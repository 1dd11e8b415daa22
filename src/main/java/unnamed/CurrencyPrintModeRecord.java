package unnamed;

/** Sposób drukowania informacji o walucie. */
public class CurrencyPrintModeRecord extends OutRecord {

    /**
     * Builds the outgoing record from the given source record.
     */
    public CurrencyPrintModeRecord(Record source) {
        super(source);
    }
}
