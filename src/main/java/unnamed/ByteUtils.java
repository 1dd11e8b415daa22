package unnamed;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Operacje na bajtach i tekstach protokołów. Teksty są kodowane bajt w bajt (ISO-8859-1), aby
 * każdy bajt, także znacznik 0xDF, przetrwał zamianę na tekst i z powrotem.
 */
public final class ByteUtils {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private ByteUtils() {
    }

    /** Liczba bez znaku zapisana w bajtach od najstarszego. */
    public static int bytesToInt(byte[] bytes) {
        // An empty array gives 0, and {0x01, 0x02} gives 258. Beyond 4 bytes the earliest bytes
        // shift out, and a 4-byte value whose first byte is 0x80 or more comes out negative.
        int value = 0;
        for (byte b : bytes) {
            // The & 0xFF stops a negative byte from sign-extending over the bits already
            // collected.
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }

    public static byte[] subArray(byte[] bytes, int offset, int length) {
        // copyOfRange pads with zero bytes when offset + length passes the end. It throws when
        // offset is negative or beyond the array.
        return Arrays.copyOfRange(bytes, offset, offset + length);
    }

    public static String bytesToString(byte[] bytes) {
        return new String(bytes, StandardCharsets.ISO_8859_1);
    }

    /** Dwie cyfry szesnastkowe na bajt, bez separatorów. */
    public static String toHexString(byte[] bytes) {
        StringBuilder text = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The mask drops the sign-extended bits of a negative byte, so 0xDF gives "DF" rather
            // than an index out of range.
            text.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
        }
        return text.toString();
    }

    /** Części tekstu między separatorami, także puste; separator jest tekstem, nie wyrażeniem. */
    public static String[] split(String text, String separator) {
        // Limit -1 keeps trailing empty parts: "a;;" gives ["a", "", ""], and "" gives [""].
        return text.split(java.util.regex.Pattern.quote(separator), -1);
    }

    /** Ścieżka katalogu zakończona separatorem; pusta ścieżka zostaje pusta. */
    public static String ensureSeparator(String path) {
        if (path == null || path.isEmpty() || path.endsWith(File.separator) || path.endsWith("/")) {
            // Null becomes "", and a path that already ends with File.separator or "/" is returned
            // unchanged.
            return path == null ? "" : path;
        }
        return path + File.separator;
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // The interrupt flag is restored so the caller can still see it; the sleep simply ends
            // early.
            Thread.currentThread().interrupt();
        }
    }
}
