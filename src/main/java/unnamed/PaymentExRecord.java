package unnamed;

/** Forma płatności, wersja rozszerzona. */
public class PaymentExRecord extends OutRecord {

    /**
     * Only wraps the source record; every value stays in source.
     */
    public PaymentExRecord(Record source) {
        super(source);
    }
}
