package unnamed;

/**
 * Rodzaj transakcji kartą.
 */
enum TransactionType {
    tt01_Purchase, tt03_Cashback
}
