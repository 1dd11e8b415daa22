/*
 * Declaration order matters: the product table maps its column n to values()[n-1] and sorts by
 * that constant's sortName, so reordering or inserting constants moves table columns and sort
 * targets.
 */
package unnamed;

/**
 * Kolumny listy produktów: nazwa sortowania (ProductColumnComparator), nagłówek i to, czy pole
 * zmienia edytor produktu (pola z ceną przyjmują liczbę).
 */
enum ProductColumn {
    INDEKS("Indeks", "Indeks", true, false),
    NAME("Name", "Nazwa", true, false),
    ABBREV_NAME("AbbrevName", "Nazwa skrócona", true, false),
    BARCODE("Barcode", "Kod kreskowy", true, false),
    PRICE1("Price1", "Cena 1", true, true),
    PRICE2("Price2", "Cena 2", true, true),
    PRICE3("Price3", "Cena 3", true, true),
    PRICE4("Price4", "Cena 4", true, true),
    VAT_RATE_NAME("VatRateName", "Stawka VAT", true, false),
    UNIT_NAME("UnitName", "Jednostka", true, false),
    PRODUCT_GROUP("ProductGroup", "Grupa", true, false),
    /**
     * Stock is a number but display only; the edit form builds fields only for editable columns.
     */
    STOCK("Stock", "Stan", false, true),
    DESCRIPTION1("ProductDescription1", "Opis 1", true, false),
    DESCRIPTION2("ProductDescription2", "Opis 2", true, false),
    DESCRIPTION3("ProductDescription3", "Opis 3", true, false),
    DESCRIPTION4("ProductDescription4", "Opis 4", true, false),
    /**
     * Status and linked-count are display only, yet still sortable by their sortName.
     */
    STATUS("StatusOrd", "Status", false, false),
    LOT_STORE_COUNT("LotStoreCount", "Powiązane", false, false);

    final String sortName;
    final String header;
    /**
     * False keeps a column out of the product edit form.
     */
    final boolean editable;
    /**
     * True for price and stock columns, whose values the editor takes as numbers.
     */
    final boolean decimal;

    ProductColumn(String sortName, String header, boolean editable, boolean decimal) {
        this.sortName = sortName;
        this.header = header;
        this.editable = editable;
        this.decimal = decimal;
    }
}
