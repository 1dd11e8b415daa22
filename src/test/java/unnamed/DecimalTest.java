/*
 * Checks Decimal values built through DecimalField: half-up rounding when scaling and dividing,
 * exact sums, conversion between amounts and minor units, EMPTY counting as zero, and dot-only
 * parsing that rejects comma, empty or null text.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class DecimalTest {

    @Test
    void arithmeticKeepsDecimalsAndRoundsHalfUp() {
        Decimal price = DecimalField.parse("12.345");
        // Scaling 12.345 to two places rounds the trailing 5 up, giving 12.35.
        assertEquals("12.35", price.scaled(DecimalField.PRICE, 2).toString());
        assertEquals("3.33", DecimalField.valueOf(10).divide(DecimalField.parse("3"), 2).toString());
        // 2/3 is 0.666…, so rounding half up to two places gives 0.67, not 0.66.
        assertEquals("0.67", DecimalField.valueOf(2).divide(DecimalField.parse("3"), 2).toString());
        Decimal total = DecimalField.sum(DecimalField.parse("0.10"), DecimalField.parse("0.20"), DecimalField.EMPTY);
        // 0.10 + 0.20 + EMPTY compares equal to 0.3 exactly, with no binary floating-point error.
        assertEquals(0, total.compareWith(DecimalField.parse("0.3")));
        assertEquals(-1, DecimalField.parse("1.5").subtract(DecimalField.valueOf(2)).signum());
        assertEquals("25.00", DecimalField.parse("12.5").multiply(DecimalField.valueOf(2)).format("0.00"));
    }

    @Test
    void minorUnitsConvertBothWays() {
        // 1250 minor units divided by MINOR_UNITS gives 12.50, and the AMOUNT field of the result
        // reads back as 1250.
        Decimal amount = DecimalField.valueOf(1250).divide(DecimalField.MINOR_UNITS, 2);
        assertEquals("12.50", amount.format("0.00"));
        assertEquals(1250, amount.getField(DecimalField.AMOUNT).getValue());
        assertEquals("12.50", DecimalField.valueOf(1250).convert(DecimalField.FACTOR, 2).toString());
        assertEquals(1250, DecimalField.parse("12.5").multiply(DecimalField.MINOR_UNITS).intValue());
    }

    @Test
    void emptyCountsAsZero() {
        assertTrue(DecimalField.EMPTY.isEmpty());
        assertTrue(DecimalField.EMPTY.isZero());
        assertEquals(0.0, DecimalField.EMPTY.toDouble());
        assertEquals("5", DecimalField.EMPTY.add(DecimalField.valueOf(5)).format("0"));
    }

    @Test
    void parseAndFormatUseDotSeparator() {
        assertEquals("1234.50", DecimalField.parse(" 1234.5 ").formatDecimals(2));
        // Formatting 1234.5 with the pattern "0" rounds the half up to 1235.
        assertEquals("1235", DecimalField.parse("1234.5").format("0"));
        // A comma is not taken as a decimal separator, so "12,50" throws instead of parsing.
        assertThrows(NumberFormatException.class, () -> DecimalField.parse("12,50"));
        assertThrows(NumberFormatException.class, () -> DecimalField.parse(""));
        assertThrows(NumberFormatException.class, () -> DecimalField.parse(null));
    }
}
