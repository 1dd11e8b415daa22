package pl.com.galnolix.cardpayment;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import unnamed.StringEncoding;

class TTagTest {

    @Test
    void shortValueHasOneLengthByteCountingEncodedBytes() {
        assertArrayEquals(new byte[] {(byte) 0xDF, 2, 3, '1', '2', '3'}, TTag.createStringANS((byte) 0xDF, (byte) 2, "123", StringEncoding.UTF8).getBytes());
        assertArrayEquals(new byte[] {(byte) 0xDF, 2, 2, (byte) 0xC5, (byte) 0x82}, TTag.createStringANS((byte) 0xDF, (byte) 2, "ł", StringEncoding.UTF8).getBytes());
    }

    @Test
    void longValuesUseLongLengthForm() {
        byte[] tag = TTag.createStringANS((byte) 0xDF, (byte) 2, "x".repeat(200), StringEncoding.UTF8).getBytes();
        assertEquals(204, tag.length);
        assertArrayEquals(new byte[] {(byte) 0x81, (byte) 200}, Arrays.copyOfRange(tag, 2, 4));
        tag = TTag.createStringANS((byte) 0xDF, (byte) 2, "x".repeat(300), StringEncoding.UTF8).getBytes();
        assertArrayEquals(new byte[] {(byte) 0x82, 1, 44}, Arrays.copyOfRange(tag, 2, 5));
    }
}
