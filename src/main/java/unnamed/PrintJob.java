package unnamed;

/**
 * Zlecenie wydruku etykiety; kod kreskowy i cena null oznaczają dane z rekordu produktu.
 */
class PrintJob {
    final ProductRecord record;
    final PrintOptions options;
    final String barcode;
    final Decimal price;

    /**
     * barcode and price may be null; the getters then read record, which must not be null.
     */
    PrintJob(ProductRecord record, PrintOptions options, String barcode, Decimal price) {
        this.record = record;
        this.options = options;
        this.barcode = barcode;
        this.price = price;
    }

    String getBarcode() {
        return barcode != null ? barcode : record.getBarcode();
    }

    Decimal getPrice() {
        // With no price given, a new Decimal is built from the record price on every call.
        return price != null ? price : new Decimal(record.getPrice());
    }
}
