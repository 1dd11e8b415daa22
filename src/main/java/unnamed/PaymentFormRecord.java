package unnamed;

/** Forma płatności. */
public class PaymentFormRecord extends OutRecord {

    /**
     * Only wraps the source record; every value stays in source.
     */
    public PaymentFormRecord(Record source) {
        super(source);
    }
}
