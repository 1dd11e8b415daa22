/*
 * Parses one semicolon-separated line of an inventory import file into an InventoryLine. A line
 * starting with "INW" carries a barcode and quantity, one starting with "PAR" adds a price, the
 * keyword is matched ignoring case, and any other first segment is rejected with ImportException.
 * Quantity is scaled to three decimal places and price to two. Apart from barcode, quantity, price
 * and import mode, every getter returns a fixed empty string, null, zero or empty value.
 */
package pl.com.galnolix.pcpos7.application.main;

import unnamed.Layout;
import unnamed.DataType;
import unnamed.ImportException;
import unnamed.ImportMode;
import unnamed.InventoryLine;
import unnamed.ProductRef;
import unnamed.StructType;
import unnamed.Decimal;
import unnamed.DecimalField;
import unnamed.TransactionValueSource;
import unnamed.TypeKind;
import unnamed.ValueKey;
import unnamed.ValueKeys;
import unnamed.ValueSource;

class InventoryFileLine implements InventoryLine {

    final InventoryImporter owner;
    private String barcode;
    private Decimal quantity;
    private Decimal price;
    private ImportMode importMode;

    public InventoryFileLine(InventoryImporter owner, String importString) throws ImportException {
        this.owner = owner;

        barcode = "";
        quantity = DecimalField.EMPTY;
        price = null;
        importMode = ImportMode.None;
        // split drops trailing empty strings, so "INW;123;" gives two segments and fails the count
        // check below. Example: "INW;5901234;2.5" gives three segments, barcode 5901234 and
        // quantity 2.5 scaled to three decimals.
        String[] segments = importString.split(";");
        if (segments[0].compareToIgnoreCase("INW") == 0) {
            // Exactly three segments are required for INW and exactly four for PAR; extra segments
            // are rejected, not ignored.
            if (segments.length != 3) {
                throw new ImportException(Messages.getBundle().getString("TPcmInwentDocFileImporter.Format_linii_importu_nieprawidlowy_wymagane_3_segmenty_rozdzielone_znakiem"));
            }
            barcode = segments[1];
            quantity = DecimalField.parse(segments[2]).scaled(DecimalField.QUANTITY, 3);
            importMode = ImportMode.BarcodeQuantity;
        } else if (segments[0].compareToIgnoreCase("PAR") == 0) {
            if (segments.length != 4) {
                throw new ImportException(Messages.getBundle().getString("TPcmInwentDocFileImporter.Format_linii_importu_nieprawidlowy_wymagane_4_segmenty_rozdzielone_znakiem"));
            }
            barcode = segments[1];
            quantity = DecimalField.parse(segments[2]).scaled(DecimalField.QUANTITY, 3);
            // Price is set only for PAR lines and stays null for INW lines, which makes getPrice
            // and getPriceSource return null.
            price = DecimalField.parse(segments[3]).scaled(DecimalField.PRICE, 2);
            importMode = ImportMode.BarcodeQuantityPrice;
        } else {
            throw new ImportException(Messages.getBundle().getString("TPcmInwentDocFileImporter.Format_linii_importu_nieprawidlowy_brak_rozpoczynajacego_INW"));
        }
    }

    @Override
    public String getBarcode() {
        return barcode;
    }

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    public ProductRef getProductRef() {
        return null;
    }

    @Override
    public Decimal getQuantity() {
        return quantity;
    }

    @Override
    public String getAlternateCode() {
        return null;
    }

    @Override
    public String getComment() {
        return null;
    }

    /**
     * The code is the same text as the barcode read from the file.
     */
    @Override
    public String getCode() {
        return barcode;
    }

    @Override
    public Integer getGroupId() {
        return null;
    }

    @Override
    public String getUnit() {
        return null;
    }

    @Override
    public ValueSource getPrice() {
        // Each call wraps the stored price in a new TransactionValueSource; getPriceSource below
        // behaves the same way.
        if (price == null) {
            return null;
        } else {
            return new TransactionValueSource(price);
        }
    }

    @Override
    public String getVariant() {
        return null;
    }

    @Override
    public Layout getLayout() {
        return null;
    }

    @Override
    public Decimal getAltQuantity() {
        return null;
    }

    @Override
    public ValueSource getPriceSource() {
        if (price == null) {
            return null;
        } else {
            return new TransactionValueSource(price);
        }
    }

    @Override
    public ValueKey getValueKey() {
        return ValueKeys.empty();
    }

    @Override
    public DataType getDataType() {
        return new StructType(TypeKind.STRUCT);
    }

    @Override
    public String getSuffix() {
        return "";
    }

    @Override
    public Decimal getMeasure() {
        return null;
    }

    @Override
    public Decimal getCount() {
        return null;
    }

    @Override
    public Decimal getWeight() {
        return null;
    }

    @Override
    public Decimal getVolume() {
        return null;
    }

    @Override
    public Decimal getRefQuantity() {
        return null;
    }

    @Override
    public int getFlags() {
        return 0;
    }

    @Override
    public Decimal getAltPrice() {
        return null;
    }

    @Override
    public Decimal getAltValue() {
        return null;
    }

    @Override
    public ImportMode getImportMode() {
        // A null mode is reported as None.
        return importMode == null ? ImportMode.None : importMode;
    }

    @Override
    public Integer getLineNumber() {
        // The line does not record its position in the file, so a fixed -1 is returned.
        return -1;
    }

    @Override
    public ValueKey[] getValueKeys() {
        // An empty array is returned instead of null, so callers can loop over it without a check.
        return new ValueKey[0];
    }
}
