/*
 * Turns a raw ItemRecord into the name and price that ItemResult exposes, decoding the code and
 * name bytes into strings and converting the raw price by dividing it by DecimalField.MINOR_UNITS
 * to two decimal places.
 */
package pl.com.galnolix.pcpos7.application.main;

import unnamed.Decimal;
import unnamed.DecimalField;
import unnamed.ItemRecord;
import unnamed.ItemResult;

class ItemMatch implements ItemResult {

    final CardAndItemLookup owner;

    ItemMatch(CardAndItemLookup owner, ItemRecord record) {
        this.owner = owner;
        // new String(byte[]) decodes with the platform default charset, so the resulting text
        // depends on the JVM's encoding setting.
        this.itemCode = new String(record.getCodeBytes());
        this.itemName = new String(record.getNameBytes());
        this.itemPrice = DecimalField.valueOf(record.getPriceRaw()).divide(DecimalField.MINOR_UNITS, 2);
    }
    private String itemCode = null;
    private String itemName = null;
    private Decimal itemPrice = null;

    @Override
    public String getName() {
        return itemName;
    }

    @Override
    public Decimal getPrice() {
        return itemPrice;
    }
}
