package unnamed;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HexFormat;

/**
 * Pole komunikatu terminala Elavon: znacznik i wartość o stałej liczbie bajtów, zapisana
 * cyframi BCD lub znakami ASCII. W ramce pole to kolejno: długość znacznika, znacznik, rodzaj
 * zapisu ('B' lub 'A'), długość wartości i wartość.
 */
public class IsoField {

    private static final byte BCD = 'B';
    private static final byte ASCII = 'A';

    private byte[] tag = new byte[0];
    private byte kind = ASCII;
    private byte[] value = new byte[0];

    /** Liczba zapisana na size bajtach BCD (dwie cyfry na bajt), z zerami z przodu. */
    public void setBcd(byte[] tag, int size, int value) {
        set(tag, BCD, HexFormat.of().parseHex(digits(value, 2 * size)));
    }

    /** Liczba zapisana size cyframi ASCII, z zerami z przodu. */
    public void setAscii(byte[] tag, int size, int value) {
        // Size counts digits here: 5 with size 3 gives "005", 1234 with size 3 gives "234".
        setAscii(tag, size, digits(value, size));
    }

    /** Tekst dopełniony spacjami lub obcięty do size znaków. */
    public void setAscii(byte[] tag, int size, String value) {
        set(tag, ASCII, String.format("%-" + size + "s", value).substring(0, size).getBytes(StandardCharsets.US_ASCII));
    }

    /** Wartość pola jako liczba. */
    public int getValue() {
        // BCD bytes read back as hex digits, so 01 23 gives 123; ASCII values drop padding spaces
        // first.
        String text = kind == BCD ? ByteUtils.toHexString(value) : ByteUtils.bytesToString(value).trim();
        // Throws NumberFormatException when the value is not all digits, such as text set by
        // setAscii.
        return Integer.parseInt(text);
    }

    /** Numer pola: bajty znacznika od najstarszego. */
    public int getNumber() {
        return ByteUtils.bytesToInt(tag);
    }

    /**
     * Tag and value lengths go out as one byte each, so both must stay below 256 bytes.
     */
    void writeTo(ByteArrayOutputStream out) {
        out.write(tag.length);
        out.writeBytes(tag);
        out.write(kind);
        out.write(value.length);
        out.writeBytes(value);
    }

    /** Czyta pole zapisane w frame od offset; zwraca położenie następnego pola. */
    int readFrom(byte[] frame, int offset) {
        // Lengths are read as unsigned bytes, matching writeTo.
        tag = ByteUtils.subArray(frame, offset + 1, frame[offset] & 0xFF);
        offset += 1 + tag.length;
        kind = frame[offset];
        value = ByteUtils.subArray(frame, offset + 2, frame[offset + 1] & 0xFF);
        return offset + 2 + value.length;
    }

    private void set(byte[] tag, byte kind, byte[] value) {
        // The tag is cloned so later changes to the caller's array don't reach the field.
        this.tag = tag.clone();
        this.kind = kind;
        this.value = value;
    }

    /** Ostatnie count cyfr liczby, z zerami z przodu. */
    private static String digits(int value, int count) {
        String text = String.format("%0" + count + "d", value);
        // Keeps only the last count digits: 12345 with count 4 gives "2345".
        return text.substring(text.length() - count);
    }
}
