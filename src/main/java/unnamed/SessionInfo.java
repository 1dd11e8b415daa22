/*
 * Decodes one stored payment record from a byte array into final fields and exposes them through
 * the PaymentRecord getters that PaymentDetails and PaymentOrder read. A fixed header is read at
 * constant offsets. Variable-length fields then follow in sequence, each offset computed from the
 * previous field's length, so the fields must be read in exactly this order. FieldParser does the
 * length-prefixed reads and splits multi-line texts, and ByteUtils converts byte slices to numbers
 * and strings.
 */
package unnamed;

import java.util.GregorianCalendar;

class SessionInfo implements PaymentRecord {
    final FieldParser fieldParser;
    private final byte[] data;
    private final String sessionKey;
    private final int transactionId;
    private final int transactionSetId;
    private final int terminalId;
    private final GregorianCalendar dateTime;
    private final String reference;
    private final String accountNumber;
    private final String operatorCode;
    private final long amount;
    private final long fee;
    private final int count;
    private final int status;
    private final boolean paid;
    private final String cardHolder;
    private final String cardIssuer;
    private final String cardNumber;
    private final GregorianCalendar expiryDate;
    private final String cardType;
    private final String authCode;
    private final String cardMask;
    private final PaymentType paymentType;
    private final String issuerName;
    private final String shopName;
    private final int partialCount;
    private final int quantity;
    private final String[] lines;
    private final int tax;
    private final int discount;
    private final int rounding;
    private final long balance;
    private final int flags;
    private final String[] headerLines;
    private final String[] footerLines;

    SessionInfo(FieldParser fieldParser, byte[] data) {
        this.fieldParser = fieldParser;
        this.data = data;
        // Bytes 2 to 17 hold the 16-byte session key, decoded by new String with the platform
        // default charset.
        sessionKey = new String(ByteUtils.subArray(this.data, 2, 16));
        // Transaction id, set id and terminal id occupy 4, 3 and 2 bytes at offsets 18, 22 and 25.
        transactionId = ByteUtils.bytesToInt(ByteUtils.subArray(this.data, 18, 4));
        transactionSetId = ByteUtils.bytesToInt(ByteUtils.subArray(this.data, 22, 3));
        terminalId = ByteUtils.bytesToInt(ByteUtils.subArray(this.data, 25, 2));
        // Date and time take one byte each from offset 27, and the year byte counts from 2000, so
        // 25 gives 2025.
        int year = ByteUtils.bytesToInt(ByteUtils.subArray(this.data, 27, 1)) + 2000;
        int month = ByteUtils.bytesToInt(ByteUtils.subArray(this.data, 28, 1));
        int day = ByteUtils.bytesToInt(ByteUtils.subArray(this.data, 29, 1));
        int hour = ByteUtils.bytesToInt(ByteUtils.subArray(this.data, 30, 1));
        int minute = ByteUtils.bytesToInt(ByteUtils.subArray(this.data, 31, 1));
        int second = ByteUtils.bytesToInt(ByteUtils.subArray(this.data, 32, 1));
        // The stored month is 1-based while GregorianCalendar expects 0-based, hence month - 1.
        dateTime = new GregorianCalendar(year, month - 1, day, hour, minute, second);
        // Reference and account number are fixed-width text of 12 and 3 bytes, ending the fixed
        // part at offset 48.
        reference = ByteUtils.bytesToString(ByteUtils.subArray(this.data, 33, 12));
        accountNumber = ByteUtils.bytesToString(ByteUtils.subArray(this.data, 45, 3));
        // From here on the fields have variable length and are read one after another
        int offset = 48;
        operatorCode = fieldParser.readString(this.data, offset, 1);
        // Each read with a prefix size of 1 is followed by a skip of 1 + length, so an operator
        // code "AB" at 48 moves the offset to 51.
        int nextOffset = offset + 1 + this.operatorCode.length();
        byte[] amountBytes = fieldParser.readBytes(this.data, nextOffset, 1);
        amount = ByteUtils.bytesToInt(amountBytes);
        nextOffset = nextOffset + 1 + amountBytes.length;
        byte[] feeBytes = fieldParser.readBytes(this.data, nextOffset, 1);
        fee = ByteUtils.bytesToInt(feeBytes);
        nextOffset = nextOffset + 1 + feeBytes.length;
        // Count, status and paid are fixed-width fields of 2, 1 and 1 bytes between variable
        // fields, and paid is true for any nonzero byte.
        count = ByteUtils.bytesToInt(ByteUtils.subArray(this.data, nextOffset, 2));
        // The assignments inside the calls advance nextOffset before the read, so each field
        // starts right after the one before.
        status = ByteUtils.bytesToInt(ByteUtils.subArray(this.data, nextOffset += 2, 1));
        paid = ByteUtils.bytesToInt(ByteUtils.subArray(this.data, ++nextOffset, 1)) != 0;
        cardHolder = fieldParser.readString(this.data, ++nextOffset, 1);
        cardIssuer = fieldParser.readString(this.data, (nextOffset = nextOffset + 1 + cardHolder.length()), 1);
        cardNumber = fieldParser.readString(this.data, (nextOffset = nextOffset + 1 + cardIssuer.length()), 1);
        byte[] expiryBytes = fieldParser.readBytes(this.data, (nextOffset = nextOffset + 1 + cardNumber.length()),
                1);
        int expiryInt = ByteUtils.bytesToInt(expiryBytes);
        // Expiry date is encoded as a YYMMDD number
        String expiryStr = Integer.toString(expiryInt);
        // For 251231 the parts are 25, 12 and 31, giving 31 December 2025 once the month is made
        // 0-based; fewer than six digits, such as 0, gives a null date.
        if (expiryStr.length() < 6) {
            expiryDate = null;
        } else {
            int expiryYear = Integer.parseInt(expiryStr.substring(0, 2)) + 2000;
            int expiryMonth = Integer.parseInt(expiryStr.substring(2, 4)) - 1;
            int expiryDay = Integer.parseInt(expiryStr.substring(4));
            expiryDate = new GregorianCalendar(expiryYear, expiryMonth, expiryDay);
        }

        // The skip after the expiry uses the raw byte length, since the value was read as bytes,
        // not as a string.
        cardType = fieldParser.readString(this.data, (nextOffset = nextOffset + 1 + expiryBytes.length), 1);
        byte[] authBytes = fieldParser.readBytes(this.data, (nextOffset = nextOffset + 1 + cardType.length()),
                1);
        // authCode is read as raw bytes and converted with ByteUtils.bytesToString, so the skip
        // after it uses the byte count.
        authCode = ByteUtils.bytesToString(authBytes);
        cardMask = fieldParser.readString(this.data, (nextOffset = nextOffset + 1 + authBytes.length), 1);
        int paymentTypeInt = ByteUtils.bytesToInt(ByteUtils.subArray(this.data,
                (nextOffset = nextOffset + 1 + cardMask.length()), 2));
        // Type 1 maps to BILL and 6 maps to TOPUP; 5 and every other value map to EVOUCHER.
        switch (paymentTypeInt) {
            case 1:
                paymentType = PaymentType.BILL;
                break;
            default:
                paymentType = PaymentType.EVOUCHER;
                break;
            case 5:
                paymentType = PaymentType.EVOUCHER;
                break;
            case 6:
                paymentType = PaymentType.TOPUP;
                break;
        }

        // Skips the 2-byte type read above, because subArray does not move nextOffset.
        nextOffset += 2;
        issuerName = fieldParser.readString(this.data, nextOffset, 1);
        shopName = fieldParser.readString(this.data, (nextOffset = nextOffset + 1 + issuerName.length()), 1);
        // partialCount is a fixed 4-byte field, so the next offset adds 4 with no prefix.
        partialCount = ByteUtils.bytesToInt(ByteUtils.subArray(this.data,
                (nextOffset = nextOffset + 1 + shopName.length()), 4));
        byte[] quantityBytes = fieldParser.readBytes(this.data, (nextOffset = nextOffset + 4), 1);
        quantity = ByteUtils.bytesToInt(quantityBytes);
        // Multi-line texts use a 2-byte length prefix, so the skip after them is 2 + length.
        String linesStr = fieldParser.readString(this.data, (nextOffset = nextOffset + 1 + quantityBytes.length), 2);
        lines = fieldParser.splitLines(linesStr);
        byte[] taxBytes = fieldParser.readBytes(this.data, (nextOffset = nextOffset + 2 + linesStr.length()), 1);
        tax = ByteUtils.bytesToInt(taxBytes);
        byte[] discountBytes = fieldParser.readBytes(this.data, (nextOffset = nextOffset + 1 + taxBytes.length), 1);
        discount = ByteUtils.bytesToInt(discountBytes);
        byte[] roundingBytes = fieldParser.readBytes(this.data, (nextOffset = nextOffset + 1 + discountBytes.length),
                1);
        rounding = ByteUtils.bytesToInt(roundingBytes);
        nextOffset += 1 + roundingBytes.length;
        // balance and flags are set to 0 rather than read from the data.
        balance = 0L;
        flags = 0;
        // Header and footer texts close the record, each split into lines; PaymentDetails uses the
        // footer lines when no footer template is set.
        String headerLinesStr = fieldParser.readString(this.data, nextOffset, 2);
        headerLines = fieldParser.splitLines(headerLinesStr);
        nextOffset += 2 + headerLinesStr.length();
        String footerLinesStr = fieldParser.readString(this.data, nextOffset, 2);
        footerLines = fieldParser.splitLines(footerLinesStr);
        nextOffset += 2 + footerLinesStr.length();
    }

    @Override
    public String getSessionKey() {
        return sessionKey;
    }

    @Override
    public int getTransactionId() {
        return transactionId;
    }

    @Override
    public int getTransactionSetId() {
        return transactionSetId;
    }

    @Override
    public GregorianCalendar getDateTime() {
        return dateTime;
    }

    @Override
    public String getReference() {
        return reference;
    }

    @Override
    public String getAccountNumber() {
        return accountNumber;
    }

    @Override
    public String getOperatorCode() {
        return operatorCode;
    }

    @Override
    public long getAmount() {
        return amount;
    }

    @Override
    public long getFee() {
        return fee;
    }

    @Override
    public boolean isPaid() {
        return paid;
    }

    @Override
    public String getCardHolder() {
        return cardHolder;
    }

    @Override
    public GregorianCalendar getExpiryDate() {
        return expiryDate;
    }

    @Override
    public PaymentType getPaymentType() {
        return paymentType;
    }

    @Override
    public String getShopName() {
        return shopName;
    }

    @Override
    public int getPartialCount() {
        return partialCount;
    }

    @Override
    public int getQuantity() {
        return quantity;
    }

    @Override
    public String[] getLines() {
        return lines;
    }

    @Override
    public String[] getFooterLines() {
        return footerLines;
    }

    @Override
    public String toString() {
        // Shows only the key and the two ids, with labels padded so the values line up.
        return String.format("SessionKey:       %s\nTransactionId:    %d\nTransactionSetId: %d", sessionKey, transactionId,
                transactionSetId);
    }
}
