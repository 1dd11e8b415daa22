/*
 * Read-only view of one imported inventory line: its codes and texts, its product and value keys,
 * and its quantities, measures and prices.
 */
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

    /**
     * These getters return boxed Integer, so callers must allow for null.
     */
    Integer getGroupId();

    Integer getLineNumber();

    int getFlags();

    ProductRef getProductRef();

    Layout getLayout();

    DataType getDataType();

    ImportMode getImportMode();

    ValueKey getValueKey();

    ValueKey[] getValueKeys();

    Decimal getQuantity();

    Decimal getAltQuantity();

    Decimal getRefQuantity();

    Decimal getMeasure();

    Decimal getCount();

    Decimal getWeight();

    Decimal getVolume();

    Decimal getAltPrice();

    Decimal getAltValue();

    /**
     * Prices come back as ValueSource rather than as Decimal, unlike the quantities.
     */
    ValueSource getPrice();

    ValueSource getPriceSource();
}
