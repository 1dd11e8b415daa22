package unnamed;

/**
 * Rekord produktu z jego powiązaniami (null, gdy produkt ich nie ma).
 */
interface ProductRecord {

    ProductLinks getLinks();

    String getName();
}
