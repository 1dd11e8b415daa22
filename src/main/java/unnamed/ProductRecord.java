package unnamed;

import java.math.BigDecimal;

/**
 * Rekord produktu z jego powiązaniami (null, gdy produkt ich nie ma).
 */
interface ProductRecord {

    /**
     * Null when the product has no links.
     */
    ProductLinks getLinks();

    String getName();

    /** Pełny rekord tego produktu odczytany z magazynu: pola, kody kreskowe i powiązania. */
    ProductRecord load() throws ProductException;

    /** Pierwszy kod kreskowy albo null. */
    String getBarcode();

    /** Cena podstawowa (cena 1). */
    BigDecimal getPrice();
}
