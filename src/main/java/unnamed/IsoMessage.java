package unnamed;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Komunikat terminala Elavon. Ramka: długość pól na 4 bajtach (od najmłodszego), typ komunikatu
 * na 4 znakach ASCII (dopełniony bajtami zerowymi), potem pola w kolejności podania.
 */
public class IsoMessage {

    private static final int HEADER = 8;

    private String mti = "";
    private final List<IsoField> fields = new ArrayList<>();

    public static byte[] create(String mti, IsoField... fields) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (IsoField field : fields) {
            field.writeTo(body);
        }
        int length = body.size();
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        for (int i = 0; i < 4; i++) {
            // write keeps the low 8 bits, so the length goes least significant byte first: 300
            // gives 2C 01 00 00.
            frame.write(length >>> (8 * i));
        }
        // copyOf cuts the type or pads it with zero bytes to exactly 4 bytes.
        frame.writeBytes(Arrays.copyOf(mti.getBytes(StandardCharsets.US_ASCII), HEADER - 4));
        frame.writeBytes(body.toByteArray());
        return frame.toByteArray();
    }

    /** Odczytuje typ i pola z ramki w postaci, jaką daje create. */
    public void unpack(byte[] frame) {
        // Bytes are reversed because bytesToInt reads most significant first, while the frame
        // stores least significant first.
        int length = ByteUtils.bytesToInt(new byte[] {frame[3], frame[2], frame[1], frame[0]});
        // The zero padding added by create is removed, so a short type comes back at its own
        // length.
        mti = new String(frame, 4, HEADER - 4, StandardCharsets.US_ASCII).replace("\0", "");
        // Fields from an earlier unpack are dropped, so one object can be reused.
        fields.clear();
        for (int offset = HEADER; offset < HEADER + length; ) {
            IsoField field = new IsoField();
            offset = field.readFrom(frame, offset);
            fields.add(field);
        }
    }

    /** Pierwsze pole o numerze number lub null, gdy go nie ma. */
    public IsoField getField(int number) {
        // With repeated numbers only the first field in frame order is returned.
        for (IsoField field : fields) {
            if (field.getNumber() == number) {
                return field;
            }
        }
        return null;
    }

    public String getMti() {
        return mti;
    }

    /** Pola w kolejności z ramki. */
    public List<IsoField> getFields() {
        // The list itself is returned, so changing it changes the message.
        return fields;
    }
}
