/*
 * Builds a frame from three fields, checks its exact bytes in hex, then unpacks it and reads the
 * type code and field values back.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class IsoMessageTest {

    @Test
    void frameHoldsLittleEndianLengthTypeAndFields() {
        IsoField amount = new IsoField();
        amount.setBcd(new byte[] {0, 2, 0, 0x37}, 6, 1250);
        IsoField text = new IsoField();
        text.setAscii(new byte[0], 4, "Sprzedaz");
        IsoField flag = new IsoField();
        // Stored as 123 in a width of 2, this field reads back as 23 after unpacking.
        flag.setAscii(new byte[0], 2, 123);
        byte[] frame = IsoMessage.create("0200", amount, text, flag);
        assertEquals("19000000" + "30323030" + "04000200374206000000001250" + "0041045370727A" + "0041023233",
                ByteUtils.toHexString(frame));
        IsoMessage message = new IsoMessage();
        message.unpack(frame);
        assertEquals("0200", message.getMti());
        assertEquals(1250, message.getField(0x20037).getValue());
        assertEquals(23, message.getFields().get(2).getValue());
        // An id that no field carries gives null rather than an exception.
        assertNull(message.getField(0x20038));
    }
}
