/*
 * Builds two lookup tables, one per enum, that turn a constant's ordinal into a fixed case number
 * from 1 upward, so switches can branch on small ints. Both tables are filled once, when the class
 * initializes.
 */
package unnamed;

// Maps enum constants to the case indices used by switch statements elsewhere.
class EnumSwitchMaps {
    static final int[] discountTypeSwitchMap;
    /**
     * Sized to the enum's constant count, so every ordinal is a valid index. Slots not assigned
     * below stay 0, which matches no case.
     */
    static final int[] receiptFieldTypeSwitchMap = new int[ReceiptFieldType.values().length];

    static {
        try {
            // Each assignment has its own try, so a constant missing from the enum at run time
            // (NoSuchFieldError) leaves only that slot at 0 while the rest still fill.
            receiptFieldTypeSwitchMap[ReceiptFieldType.CUSTOMER_CARD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            receiptFieldTypeSwitchMap[ReceiptFieldType.LS_POINTS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            receiptFieldTypeSwitchMap[ReceiptFieldType.LS_POINTS_TOTAL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            receiptFieldTypeSwitchMap[ReceiptFieldType.NIP_NUMBER.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            receiptFieldTypeSwitchMap[ReceiptFieldType.CAR_LICENSE_PLATE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            receiptFieldTypeSwitchMap[ReceiptFieldType.CAR_DRIVER_NAME.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            receiptFieldTypeSwitchMap[ReceiptFieldType.CAR_MILEAGE.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            receiptFieldTypeSwitchMap[ReceiptFieldType.BDO_NUMBER.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            receiptFieldTypeSwitchMap[ReceiptFieldType.ORDER_KITCHEN_NUMBER.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        // The case number is independent of ordinal order: VALUE gets 3 wherever it sits in the
        // enum.
        discountTypeSwitchMap = new int[DiscountType.values().length];
        try {
            discountTypeSwitchMap[DiscountType.NONE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            discountTypeSwitchMap[DiscountType.RATE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            discountTypeSwitchMap[DiscountType.VALUE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
