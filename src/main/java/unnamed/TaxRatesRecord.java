/*
 * Output record that only passes its source record to OutRecord.
 */
package unnamed;

/** Stawki VAT (7 stawek). */
public class TaxRatesRecord extends OutRecord {

    public TaxRatesRecord(Record source) {
        super(source);
    }
}
