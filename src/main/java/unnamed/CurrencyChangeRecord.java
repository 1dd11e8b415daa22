/*
 * Output record for a currency change, built from a source record.
 */
package unnamed;

/** Zmiana waluty. */
public class CurrencyChangeRecord extends OutRecord {

    public CurrencyChangeRecord(Record source) {
        super(source);
    }
}
