package pl.com.galnolix.cardpayment;

import java.io.ByteArrayOutputStream;

import unnamed.StringEncoding;

/**
 * Pole TLV przekazywane terminalowi: bajty znacznika, długość (BER) i wartość.
 */
public final class TTag {

    private final byte[] bytes;

    /**
     * Built only through the factory, so the stored bytes are always a complete tag, length and
     * value.
     */
    private TTag(byte[] bytes) {
        this.bytes = bytes;
    }

    /** Pole z tekstem zakodowanym w podanym kodowaniu; długość liczy bajty wartości. */
    public static TTag createStringANS(byte tag1, byte tag2, String value, StringEncoding encoding) {
        // The length counts encoded bytes, not characters, so multibyte text gives a longer
        // length.
        byte[] data = value.getBytes(encoding.charset());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag1);
        out.write(tag2);
        // A value of 300 bytes gives 0x82 0x01 0x2C, 200 bytes gives 0x81 0xC8, and 127 bytes
        // gives the single byte 0x7F.
        if (data.length > 0xFF) {
            out.write(0x82);
            out.write(data.length >> 8);
        } else if (data.length > 0x7F) {
            out.write(0x81);
        }
        // write keeps only the low 8 bits, so after 0x82 this is the low byte of the length.
        out.write(data.length);
        out.writeBytes(data);
        return new TTag(out.toByteArray());
    }

    public byte[] getBytes() {
        // The copy keeps callers from changing the stored bytes.
        return bytes.clone();
    }
}
