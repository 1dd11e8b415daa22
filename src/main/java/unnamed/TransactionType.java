package unnamed;

/**
 * Rodzaj transakcji kartą.
 */
enum TransactionType {
    /**
     * name() goes into report entries, so renaming a constant changes the printed reports.
     */
    tt01_Purchase, tt02_Refund, tt03_Cashback
}
