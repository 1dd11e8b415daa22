/*
 * Checks how a single inventory import line is parsed: a prefix INW or PAR in any letter case, a
 * barcode, a quantity and, for PAR only, a price. The first test reads the parsed values back, and
 * the second collects the exception messages for malformed lines.
 */
package pl.com.galnolix.pcpos7.application.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import unnamed.ImportException;
import unnamed.ImportMode;

class InventoryFileLineTest {

    @Test
    void readsInwAndParInAnyCase() throws Exception {
        // Quantity is scaled to three decimals, so "2.5" reads back as 2.500; an INW line carries
        // no price.
        InventoryFileLine inw = new InventoryFileLine(null, "inw;5900000000011;2.5");
        assertEquals("5900000000011", inw.getBarcode());
        assertEquals("2.500", inw.getQuantity().toString());
        assertNull(inw.getPrice());
        assertEquals(ImportMode.BarcodeQuantity, inw.getImportMode());

        // The mixed-case prefix is accepted; quantity 1 becomes 1.000 and the price 3.499 is
        // rounded to two decimals, giving 3.50.
        InventoryFileLine par = new InventoryFileLine(null, "Par;2000006;1;3.499");
        assertEquals("1.000", par.getQuantity().toString());
        assertEquals("3.50", par.getPrice().getValue().toString());
        assertEquals(ImportMode.BarcodeQuantityPrice, par.getImportMode());
    }

    @Test
    void rejectsWrongSegmentCountOrMissingPrefix() {
        // The messages are localized, so the language must be set before they are compared; this
        // test starts no database.
        AppContext.setLanguage("pl");
        String three = "Format linii importu nieprawidłowy - wymagane 3 segmenty rozdzielone znakiem ;";
        String four = "Format linii importu nieprawidłowy - wymagane 4 segmenty rozdzielone znakiem ;";
        String prefix = "Format linii importu nieprawidłowy - brak rozpoczynającego INW lub PAR";
        // "INW;590;" is rejected with the three-segment message despite its trailing separator, as
        // is an INW line with four segments; a PAR line needs four; an empty line or one without a
        // prefix reports the missing prefix.
        String[][] cases = { { "INW;590;", three }, { "INW;590;1;2", three }, { "PAR;590;1", four }, { "", prefix }, { "590;1;2", prefix } };
        for (String[] line : cases) {
            // The input line is passed as the failure message, so a failing case names itself.
            assertEquals(line[1], assertThrows(ImportException.class, () -> new InventoryFileLine(null, line[0])).getMessage(), line[0]);
        }
    }
}
