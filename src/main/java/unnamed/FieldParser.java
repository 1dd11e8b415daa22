package unnamed;

/**
 * Czyta pola rekordów binarnych: pole to długość zapisana na prefixBytes bajtach (od
 * najstarszego), po której następuje treść.
 */
public class FieldParser {

    public byte[] readBytes(byte[] data, int offset, int prefixBytes) {
        // The prefix is big-endian: with prefixBytes 2 and bytes 00 05 the content is the next
        // five bytes.
        int length = ByteUtils.bytesToInt(ByteUtils.subArray(data, offset, prefixBytes));
        return ByteUtils.subArray(data, offset + prefixBytes, length);
    }

    public String readString(byte[] data, int offset, int prefixBytes) {
        return ByteUtils.bytesToString(readBytes(data, offset, prefixBytes));
    }

    /** Wiersze tekstu rozdzielone znakiem nowej linii (z powrotem karetki lub bez). */
    public String[] splitLines(String text) {
        // An empty text gives no lines, not one empty line.
        if (text.isEmpty()) {
            return new String[0];
        }
        // Limit -1 keeps trailing empty strings, so "a\n" gives two lines, the second empty.
        return text.split("\r?\n", -1);
    }
}
