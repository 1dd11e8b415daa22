/*
 * Checks that createStringANS writes the two given bytes first, then a single length byte counting
 * encoded bytes rather than characters, then the UTF-8 bytes.
 */
package pl.com.galnolix.cardpayment;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.Test;

import unnamed.StringEncoding;

class TTagTest {

    @Test
    void shortValueHasOneLengthByteCountingEncodedBytes() {
        assertArrayEquals(new byte[] {(byte) 0xDF, 2, 3, '1', '2', '3'}, TTag.createStringANS((byte) 0xDF, (byte) 2, "123", StringEncoding.UTF8).getBytes());
        // "ł" is one character but two UTF-8 bytes, so the length byte is 2, not 1.
        assertArrayEquals(new byte[] {(byte) 0xDF, 2, 2, (byte) 0xC5, (byte) 0x82}, TTag.createStringANS((byte) 0xDF, (byte) 2, "ł", StringEncoding.UTF8).getBytes());
    }
}
