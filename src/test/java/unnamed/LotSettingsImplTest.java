/*
 * Checks how LotSettingsImpl reads lot options from a ConfigStruct of key/value pairs. Coded
 * numbers become enums and booleans, while unknown codes, nulls and unparsable values leave the
 * defaults in place. The last test shows that a non-numeric value stops the reading of the keys
 * that follow it in its group.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class LotSettingsImplTest {

    /**
     * Pairs alternate key and value, so an odd count runs off the end of the array; null values
     * are put as given so the tests can probe empty entries.
     */
    private static ConfigStruct config(Object... pairs) {
        ConfigStruct config = new ConfigStruct();
        for (int i = 0; i < pairs.length; i += 2) {
            config.put((String) pairs[i], pairs[i + 1]);
        }
        return config;
    }

    @Test
    void readsEveryKey() {
        // selectLotOnReceipt is given as the string "1" while the other values are integers, so
        // both forms are read.
        LotSettingsImpl settings = new LotSettingsImpl(config("name", "Partie", "description2", "Kolor",
                "WpisacCeneSprzedazy", 0, "WpisacDateWaznosci", 2, "WpisacNrPartii", 0,
                "WpisacOpisyPartii", 3, "DomyslnaCenaSprzedazy", 1, "selectlotondeliverycorrection", 1,
                "selectLotOnOutcome", 2, "selectLotOnReceipt", "1", "lotSupportType", 1,
                "createlotondelivery", 1, "lotnumberuniquecheck", 1));

        assertEquals("Kolor", settings.getDescription2());
        assertEquals(0, settings.getEnterSalePrice());
        assertEquals(2, settings.getEnterExpiryDate());
        assertEquals(0, settings.getEnterLotNumber());
        assertEquals(3, settings.getEnterLotDescriptions());
        assertTrue(settings.isDefaultSalePrice());
        assertTrue(settings.isSelectLotOnDeliveryCorrection());
        // Codes map as: outcome 2 to YES_ONLY_FOR_REQUEST, receipt 1 to YES_ALWAYS_ALLOW_CHANGE,
        // support type 1 to PERIOD_OPEN and unique check 1 to YES_WARNING.
        assertEquals(LotSelectionMode.YES_ONLY_FOR_REQUEST, settings.getSelectLotOnOutcome());
        assertEquals(LotSelectionMode.YES_ALWAYS_ALLOW_CHANGE, settings.getSelectLotOnReceipt());
        assertEquals(LotPeriodType.PERIOD_OPEN, settings.getLotSupportType());
        assertTrue(settings.isCreateLotOnDelivery());
        assertEquals(LotUniqueCheck.YES_WARNING, settings.getLotNumberUniqueCheck());
    }

    @Test
    void unknownCodesAndEmptyValuesKeepDefaults() {
        LotSettingsImpl settings = new LotSettingsImpl(config("DomyslnaCenaSprzedazy", 2,
                "WpisacNrPartii", null, "selectLotOnOutcome", 5, "selectLotOnReceipt", null,
                "lotSupportType", 2, "createlotondelivery", 2, "lotnumberuniquecheck", 7));

        // A default sale price of 2 counts as false, so only 1 turns it on.
        assertFalse(settings.isDefaultSalePrice());
        // A null lot number entry leaves the default of 1.
        assertEquals(1, settings.getEnterLotNumber());
        assertEquals(LotSelectionMode.NO_ALWAYS_BY_FIFO, settings.getSelectLotOnOutcome());
        assertEquals(LotSelectionMode.NO_ALWAYS_BY_FIFO, settings.getSelectLotOnReceipt());
        // 2 is no known support type code, so the closed period stays.
        assertEquals(LotPeriodType.PERIOD_CLOSED, settings.getLotSupportType());
        assertFalse(settings.isCreateLotOnDelivery());
        assertEquals(LotUniqueCheck.NO, settings.getLotNumberUniqueCheck());
    }

    @Test
    void emptyDeliveryCorrectionAndSupportTypeKeepDefaults() {
        LotSettingsImpl settings = new LotSettingsImpl(config("selectlotondeliverycorrection", null,
                "lotSupportType", null, "createlotondelivery", 1));

        assertFalse(settings.isSelectLotOnDeliveryCorrection());
        assertEquals(LotPeriodType.PERIOD_CLOSED, settings.getLotSupportType());
        assertTrue(settings.isCreateLotOnDelivery());
    }

    @Test
    void badNumberSkipsTheRestOfItsGroupOrOfTheSection() {
        LotSettingsImpl settings = new LotSettingsImpl(config("WpisacCeneSprzedazy", "x",
                "WpisacDateWaznosci", 2, "selectlotondeliverycorrection", 1,
                "selectLotOnOutcome", "x", "selectLotOnReceipt", 2));

        // The bad sale price also keeps the expiry date at 1 although 2 was given, yet delivery
        // correction, which comes after it, is still read.
        assertEquals(1, settings.getEnterSalePrice());
        assertEquals(1, settings.getEnterExpiryDate());
        assertTrue(settings.isSelectLotOnDeliveryCorrection());
        // The bad outcome value leaves the receipt mode at its default although 2 was given.
        assertEquals(LotSelectionMode.NO_ALWAYS_BY_FIFO, settings.getSelectLotOnReceipt());
    }
}
