package unnamed;

/**
 * Pozycja importowanego dokumentu inwentaryzacji.
 */
public interface InventoryLine {

    String getBarcode();

    String getCode();

    String getAlternateCode();

    String getDescription();

    String getComment();

    String getUnit();

    String getVariant();

    String getSuffix();

    Integer getGroupId();

    Integer getLineNumber();

    int getFlags();

    ProductRef getProductRef();

    Layout getLayout();

    DataType getDataType();

    ImportMode getImportMode();

    ValueKey getValueKey();

    ValueKey[] getValueKeys();

    Transaction getQuantity();

    Transaction getAltQuantity();

    Transaction getRefQuantity();

    Transaction getMeasure();

    Transaction getCount();

    Transaction getWeight();

    Transaction getVolume();

    Transaction getAltPrice();

    Transaction getAltValue();

    ValueSource getPrice();

    ValueSource getPriceSource();
}
