package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class TransactionTest {

    @Test
    void arithmeticKeepsDecimalsAndRoundsHalfUp() {
        Transaction price = TransactionField.parse("12.345");
        assertEquals("12.35", price.scaled(TransactionField.PRICE, 2).toString());
        assertEquals("3.33", TransactionField.valueOf(10).divide(TransactionField.parse("3"), 2).toString());
        assertEquals("0.67", TransactionField.valueOf(2).divide(TransactionField.parse("3"), 2).toString());
        Transaction total = TransactionField.sum(TransactionField.parse("0.10"), TransactionField.parse("0.20"), TransactionField.EMPTY);
        assertEquals(0, total.compareWith(TransactionField.parse("0.3")));
        assertEquals(-1, TransactionField.parse("1.5").subtract(TransactionField.valueOf(2)).signum());
        assertEquals("25.00", TransactionField.parse("12.5").multiply(TransactionField.valueOf(2)).format("0.00"));
    }

    @Test
    void minorUnitsConvertBothWays() {
        Transaction amount = TransactionField.valueOf(1250).divide(TransactionField.MINOR_UNITS, 2);
        assertEquals("12.50", amount.format("0.00"));
        assertEquals(1250, amount.getField(TransactionField.AMOUNT).getValue());
        assertEquals("12.50", TransactionField.valueOf(1250).convert(TransactionField.FACTOR, 2).toString());
        assertEquals(1250, TransactionField.parse("12.5").multiply(TransactionField.MINOR_UNITS).intValue());
    }

    @Test
    void emptyCountsAsZero() {
        assertTrue(TransactionField.EMPTY.isEmpty());
        assertTrue(TransactionField.EMPTY.isZero());
        assertEquals(0.0, TransactionField.EMPTY.toDouble());
        assertEquals("5", TransactionField.EMPTY.add(TransactionField.valueOf(5)).format("0"));
    }

    @Test
    void parseAndFormatUseDotSeparator() {
        assertEquals("1234.50", TransactionField.parse(" 1234.5 ").formatDecimals(2));
        assertEquals("1235", TransactionField.parse("1234.5").format("0"));
        assertThrows(NumberFormatException.class, () -> TransactionField.parse("12,50"));
        assertThrows(NumberFormatException.class, () -> TransactionField.parse(""));
        assertThrows(NumberFormatException.class, () -> TransactionField.parse(null));
    }
}
