/*
 * Kinds of extra receipt fields, given as plain constants without data.
 */
package unnamed;

/**
 * Dodatkowe pola paragonu.
 */
enum ReceiptFieldType {
    CUSTOMER_CARD,
    LS_POINTS,
    LS_POINTS_TOTAL,
    NIP_NUMBER,
    CAR_LICENSE_PLATE,
    CAR_DRIVER_NAME,
    CAR_MILEAGE,
    BDO_NUMBER,
    ORDER_KITCHEN_NUMBER
}
