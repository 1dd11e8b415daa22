/*
 * Read-only lot options: how a lot is picked on outcome and on delivery correction, whether
 * deliveries create lots, how lot numbers are checked for uniqueness, and which lot fields are
 * entered.
 */
package unnamed;

/**
 * Ustawienia partii towaru.
 */
interface LotSettings {

    LotSelectionMode getSelectLotOnOutcome();

    boolean isSelectLotOnDeliveryCorrection();

    boolean isCreateLotOnDelivery();

    String getDescription1();

    String getDescription2();

    String getDescription3();

    String getDescription4();

    LotPeriodType getLotSupportType();

    LotUniqueCheck getLotNumberUniqueCheck();

    int getEnterSalePrice();

    int getEnterExpiryDate();

    int getEnterLotNumber();

    int getEnterLotDescriptions();

    boolean isDefaultSalePrice();
}
