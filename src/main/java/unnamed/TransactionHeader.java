/*
 * Reads transaction header fields from the start of a raw message buffer at fixed offsets,
 * computing them all once in the constructor.
 */
package unnamed;

import java.util.GregorianCalendar;

class TransactionHeader implements TransactionInfo {
    private final byte[] data;
    final FieldParser fieldParser;
    private final int sessionKey;
    private final int terminalId;
    private final int transactionSetId;
    private final GregorianCalendar dateTime;

    /**
     * The byte array passed in is the whole buffer, which must be at least 33 bytes long.
     */
    TransactionHeader(FieldParser fieldParser, byte[] data) {
        this.fieldParser = fieldParser;
        this.data = data;
        // Bytes 18 to 21 give the int stored as sessionKey, 22 to 24 give terminalId and 25 to 26
        // give transactionSetId.
        sessionKey = ByteUtils.bytesToInt(ByteUtils.subArray(this.data, 18, 4));
        terminalId = ByteUtils.bytesToInt(ByteUtils.subArray(this.data, 22, 3));
        transactionSetId = ByteUtils.bytesToInt(ByteUtils.subArray(this.data, 25, 2));
        // The timestamp uses one byte per part from offset 27, with the year counted from 2000 and
        // the 1-based month shifted to GregorianCalendar's 0-based form, so bytes 25, 3, 9 give 9
        // March 2025.
        int year = ByteUtils.bytesToInt(ByteUtils.subArray(this.data, 27, 1)) + 2000;
        int month = ByteUtils.bytesToInt(ByteUtils.subArray(this.data, 28, 1));
        int day = ByteUtils.bytesToInt(ByteUtils.subArray(this.data, 29, 1));
        int hour = ByteUtils.bytesToInt(ByteUtils.subArray(this.data, 30, 1));
        int minute = ByteUtils.bytesToInt(ByteUtils.subArray(this.data, 31, 1));
        int second = ByteUtils.bytesToInt(ByteUtils.subArray(this.data, 32, 1));
        dateTime = new GregorianCalendar(year, month - 1, day, hour, minute, second);
    }

    @Override
    public int getSessionKey() {
        return sessionKey;
    }

    @Override
    public int getTerminalId() {
        return terminalId;
    }

    @Override
    public GregorianCalendar getDateTime() {
        return dateTime;
    }
}
