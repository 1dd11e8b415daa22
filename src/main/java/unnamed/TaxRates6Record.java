/*
 * Output record that only passes its source record to OutRecord.
 */
package unnamed;

/** Stawki VAT (6 stawek). */
public class TaxRates6Record extends OutRecord {

    public TaxRates6Record(Record source) {
        super(source);
    }
}
