/*
 * Writes one binary session record field by field with small big-endian helpers. It then checks
 * that SessionInfo, using a FieldParser, decodes the record's values, including dates, money
 * amounts and multi-line texts.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

class SessionInfoTest {

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    /** Writes value big-endian on size bytes. */
    private void fixed(long value, int size) {
        for (int i = size - 1; i >= 0; i--) {
            // ByteArrayOutputStream.write keeps only the low 8 bits, so each pass emits one byte;
            // 513 on 3 bytes gives 00 02 01.
            out.write((int) (value >> (8 * i)));
        }
    }

    private void text(String value) {
        // ISO-8859-1 writes one byte per character, so field prefixes taken from String.length
        // match the byte count.
        out.writeBytes(value.getBytes(StandardCharsets.ISO_8859_1));
    }

    /** A field of prefix length bytes followed by its text. */
    private void field(String value, int prefix) {
        fixed(value.length(), prefix);
        text(value);
    }

    /** A number of size bytes behind a one-byte length. */
    private void number(long value, int size) {
        fixed(size, 1);
        fixed(value, size);
    }

    @Test
    void decodesRecord() {
        // The record opens with two zero bytes.
        fixed(0, 2);
        text("SESJA-0000000042");
        fixed(70000, 4);
        fixed(513, 3);
        fixed(7, 2);
        // The year byte 25 is expected as 2025, and month byte 6 as GregorianCalendar month 5,
        // since GregorianCalendar counts months from 0.
        fixed(25, 1); fixed(6, 1); fixed(30, 1); fixed(12, 1); fixed(34, 1); fixed(56, 1);
        text("REF000000001");
        text("ACC");
        field("OPR", 1);
        number(12550, 2);
        number(150, 1);
        fixed(3, 2); fixed(1, 1); fixed(1, 1);
        field("Jan Kowalski", 1);
        field("Wydawca", 1);
        field("1234", 1);
        // 270315 is expected as an expiry with year 2027, month index 2 and day 15.
        number(270315, 3);
        field("VISA", 1);
        field("AB12", 1);
        field("****", 1);
        fixed(1, 2);
        field("Wystawca", 1);
        field("Sklep", 1);
        fixed(2, 4);
        number(5, 1);
        // Body lines carry a two-byte length and are split on \n.
        field("Linia 1\nLinia 2", 2);
        number(0, 1); number(0, 1); number(0, 1);
        field("Naglowek", 2);
        // The footer is split on \r\n, so no carriage return is left in its lines.
        field("Stopka 1\r\nStopka 2", 2);

        SessionInfo info = new SessionInfo(new FieldParser(), out.toByteArray());

        assertEquals("SESJA-0000000042", info.getSessionKey());
        assertEquals(70000, info.getTransactionId());
        assertEquals(513, info.getTransactionSetId());
        assertEquals(new GregorianCalendar(2025, 5, 30, 12, 34, 56), info.getDateTime());
        assertEquals("REF000000001", info.getReference());
        assertEquals("ACC", info.getAccountNumber());
        assertEquals("OPR", info.getOperatorCode());
        assertEquals(12550, info.getAmount());
        assertEquals(150, info.getFee());
        assertTrue(info.isPaid());
        assertEquals("Jan Kowalski", info.getCardHolder());
        assertEquals(new GregorianCalendar(2027, 2, 15), info.getExpiryDate());
        assertEquals(PaymentType.BILL, info.getPaymentType());
        assertEquals("Sklep", info.getShopName());
        assertEquals(2, info.getPartialCount());
        assertEquals(5, info.getQuantity());
        assertArrayEquals(new String[]{"Linia 1", "Linia 2"}, info.getLines());
        assertArrayEquals(new String[]{"Stopka 1", "Stopka 2"}, info.getFooterLines());
    }
}
