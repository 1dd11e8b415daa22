/*
 * Turns each PaymentServer call into one request on a shared socket. call does all the wire work:
 * it writes the command name, the argument count and each argument as text, reads an int result
 * code and a counted list of texts, and passes the texts to a Reply lambda or constructor that
 * builds the result. The nested classes read those texts at fixed positions, so the order in which
 * the server sends them is the contract. Network errors drop the socket so that the next call
 * reconnects, while malformed replies keep it open and become ProtocolException.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

/**
 * The bill and prepaid server over TCP. A call sends its command and arguments as texts and reads
 * a result code (0 when done) with the reply's texts, on one connection kept until release. A
 * registered bill comes as the server's payment record, read by SessionInfo.
 */
class EposClient implements PaymentServer {
    /**
     * Milliseconds, used both as the connect timeout and as the socket read timeout, so a server
     * that stops answering makes a read fail after ten seconds.
     */
    private static final int TIMEOUT = 10000;

    private final String host;
    private final int port;
    private final FieldParser parser = new FieldParser();
    /**
     * Null until the first call and again after release; in and out belong to this socket and are
     * replaced along with it.
     */
    private Socket socket;
    private DataInputStream in;
    private DataOutputStream out;

    EposClient(String host, int port) {
        this.host = host;
        this.port = port;
    }

    /**
     * Builds a result from the reply texts; any RuntimeException it throws, such as a bad number
     * or a missing index, becomes ProtocolException in call.
     */
    private interface Reply<T> {
        T read(String[] fields);
    }

    /**
     * Synchronized, so requests and replies from different threads never interleave on the one
     * stream.
     */
    private synchronized <T> T call(Reply<T> reply, String command, Object... args)
            throws ConnectionException, ServerException, ProtocolException {
        int code;
        String[] fields;
        try {
            // Connects only when no socket is open, so after a release or an earlier I/O failure a
            // fresh connection is made here.
            if (socket == null) {
                socket = new Socket();
                socket.connect(new InetSocketAddress(host, port), TIMEOUT);
                socket.setSoTimeout(TIMEOUT);
                in = new DataInputStream(socket.getInputStream());
                out = new DataOutputStream(socket.getOutputStream());
            }
            // writeUTF sends a two-byte length and modified UTF-8, so each text must fit in 65535
            // encoded bytes, or the IOException ends as ConnectionException.
            out.writeUTF(command);
            out.writeShort(args.length);
            for (Object arg : args) {
                // Numbers and enums go out as their String.valueOf text, and a null argument goes
                // out as the text "null".
                out.writeUTF(String.valueOf(arg));
            }
            out.flush();
            code = in.readInt();
            fields = new String[in.readUnsignedShort()];
            for (int i = 0; i < fields.length; i++) {
                fields[i] = in.readUTF();
            }
        } catch (IOException ex) {
            // Any I/O failure, including a timeout part way through a request, closes the socket
            // so that a stream left out of step is not reused.
            release();
            throw new ConnectionException("Brak połączenia z serwerem " + host + ":" + port + " (" + ex.getMessage() + ")");
        }
        try {
            // An error reply must carry at least two texts for ServerException; with fewer, the
            // index error ends as ProtocolException.
            if (code != 0) {
                throw new ServerException(fields[0], code, fields[1]);
            }
            return reply.read(fields);
        } catch (RuntimeException ex) {
            // The socket stays open here, because the whole reply has already been read.
            throw new ProtocolException("Nieprawidłowa odpowiedź serwera na " + command);
        }
    }

    @Override
    public PrepaidProduct[] listProducts() throws ConnectionException, ServerException, ProtocolException {
        return call(fields -> {
            // Texts come in triples of code, label and minor-unit value; integer division drops a
            // trailing incomplete triple, so 7 texts give 2 products.
            PrepaidProduct[] products = new PrepaidProduct[fields.length / 3];
            for (int i = 0; i < products.length; i++) {
                products[i] = new Product(fields[3 * i], fields[3 * i + 1], Long.parseLong(fields[3 * i + 2]));
            }
            return products;
        }, "PRODUCTS");
    }

    @Override
    public BillRegistration registerBill(String posId, int option, String userId, String token, String code, String extra, InputType input)
            throws ConnectionException, ServerException, ProtocolException {
        return call(fields -> new RegisteredBill(parser, fields), "REGISTER_BILL", posId, option, userId, token, code, extra, input);
    }

    @Override
    public PrepaidRegistration registerPrepaid(String posId, int option, String userId, String token, int productOption, String code,
            String extra, InputType input) throws ConnectionException, ServerException, ProtocolException {
        return call(Registration::new, "REGISTER_PREPAID", posId, option, userId, token, productOption, code, extra, input);
    }

    @Override
    public AmountInfo changeAmount(int transactionId, int productId, ChangeType change, String extra, long amount, long extraAmount)
            throws ConnectionException, ServerException, ProtocolException {
        return call(Amounts::new, "CHANGE_AMOUNT", transactionId, productId, change, extra, amount, extraAmount);
    }

    @Override
    public VerificationResult verifyFields(int transactionId, int productId, String[] values)
            throws ConnectionException, ServerException, ProtocolException {
        // The arguments are the two ids followed by the values, so three values give five
        // arguments.
        Object[] args = new Object[values.length + 2];
        args[0] = transactionId;
        args[1] = productId;
        System.arraycopy(values, 0, args, 2, values.length);
        // The reply texts are not read; any success code yields an empty VerificationResult.
        return call(fields -> new VerificationResult() {
        }, "VERIFY", args);
    }

    @Override
    public PrepaidSource acceptTransaction(int transactionId, int productId, int option)
            throws ConnectionException, ServerException, ProtocolException {
        return call(Acceptance::new, "ACCEPT", transactionId, productId, option);
    }

    @Override
    public void changeCosts(int transactionId, int itemId, int costType, PaymentMethod method, int option)
            throws ConnectionException, ServerException, ProtocolException {
        // Only the result code matters; the reply texts are ignored.
        call(fields -> null, "CHANGE_COSTS", transactionId, itemId, costType, method, option);
    }

    @Override
    public boolean closeTransaction(int transactionId, int positionId, PaymentForm form)
            throws ConnectionException, ServerException, ProtocolException {
        // True only when the first reply text is exactly "1"; any other text means false, and a
        // reply with no texts gives ProtocolException.
        return call(fields -> "1".equals(fields[0]), "CLOSE", transactionId, positionId, form);
    }

    @Override
    public void removeTransaction(int transactionId, int positionId) throws ConnectionException, ServerException, ProtocolException {
        call(fields -> null, "REMOVE", transactionId, positionId);
    }

    @Override
    public void removeTransaction(String sessionKey, int positionId) throws ConnectionException, ServerException, ProtocolException {
        call(fields -> null, "REMOVE_KEY", sessionKey, positionId);
    }

    @Override
    public synchronized void release() {
        // Calling this again does no harm because socket is set to null; errors on close are
        // ignored.
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignore) {
            }
            socket = null;
        }
    }

    /** The payment record of a registered bill followed by its product id, name, default amount, editable flag and interest. */
    static class RegisteredBill extends SessionInfo implements BillRegistration {
        private final int productId;
        private final String productName;
        private final long defaultAmount;
        private final boolean amountEditable;
        private final long interest;

        RegisteredBill(FieldParser parser, String[] fields) {
            // The first text holds the payment record; ISO-8859-1 turns each char from 0 to 255
            // into a byte of the same value for SessionInfo, and texts 1 to 5 follow at fixed
            // positions.
            super(parser, fields[0].getBytes(StandardCharsets.ISO_8859_1));
            productId = Integer.parseInt(fields[1]);
            productName = fields[2];
            defaultAmount = Long.parseLong(fields[3]);
            amountEditable = "1".equals(fields[4]);
            interest = Long.parseLong(fields[5]);
        }

        @Override
        public int getPositionId() {
            // The position id is the transaction set id read from the payment record.
            return getTransactionSetId();
        }

        @Override
        public int getProductId() {
            return productId;
        }

        @Override
        public String getProductName() {
            return productName;
        }

        @Override
        public String getMerchantName() {
            // The merchant name is taken from the record's card holder field.
            return getCardHolder();
        }

        @Override
        public long getDefaultAmount() {
            return defaultAmount;
        }

        @Override
        public boolean isAmountEditable() {
            return amountEditable;
        }

        @Override
        public long getInterest() {
            return interest;
        }
    }

    /**
     * Amounts reply: three whole numbers in the order amount, interest, fee.
     */
    static class Amounts implements AmountInfo {
        private final long amount;
        private final long interest;
        private final long fee;

        Amounts(String[] fields) {
            amount = Long.parseLong(fields[0]);
            interest = Long.parseLong(fields[1]);
            fee = Long.parseLong(fields[2]);
        }

        @Override
        public long getAmount() {
            return amount;
        }

        @Override
        public long getInterest() {
            return interest;
        }

        @Override
        public long getFee() {
            return fee;
        }
    }

    /** A product on sale; its value comes in minor units. */
    static class Product implements PrepaidProduct {
        private final String code;
        private final String label;
        private final Decimal value;

        Product(String code, String label, long value) {
            this.code = code;
            this.label = label;
            // Converts minor units to main units at two places, so 1999 becomes 19.99; a whole
            // number of minor units divides exactly, so the rounding never changes it.
            this.value = DecimalField.valueOf(value).divide(DecimalField.MINOR_UNITS, 2);
        }

        @Override
        public String getCode() {
            return code;
        }

        @Override
        public String getLabel() {
            return label;
        }

        @Override
        public Decimal getValue() {
            return value;
        }
    }

    /** A prepaid registration: transaction and product id, then eleven texts for each field. */
    static class Registration implements PrepaidRegistration, FieldList {
        private final int transactionId;
        private final int productId;
        private final List<InputField> fields = new ArrayList<>();

        /**
         * Needs at least two texts; ids that are not numbers throw NumberFormatException, which
         * call turns into ProtocolException.
         */
        Registration(String[] reply) {
            transactionId = Integer.parseInt(reply[0]);
            productId = Integer.parseInt(reply[1]);
            // Each field takes eleven texts from index 2 on, so 24 texts give two fields, at 2 to
            // 12 and 13 to 23; a trailing incomplete block throws an index error.
            for (int i = 2; i < reply.length; i += 11) {
                fields.add(new Field(reply, i));
            }
        }

        @Override
        public int getTransactionId() {
            return transactionId;
        }

        @Override
        public int getProductId() {
            return productId;
        }

        @Override
        public FieldList getFields() {
            // The registration is its own field list, so values set on iterated fields show up in
            // getValues, and corrections change the same objects.
            return this;
        }

        @Override
        public Iterator<InputField> iterator() {
            return fields.iterator();
        }

        @Override
        public String[] getValues() {
            // One value per field, in list order, as they stand at the time of the call.
            String[] values = new String[fields.size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = fields.get(i).getValue();
            }
            return values;
        }

        /** Each correction is "index:min:max"; the field is asked again within the new limits. */
        @Override
        public void applyCorrections(String details) {
            for (String correction : ByteUtils.split(details, ";")) {
                // The index is the field's position in the list; because this runs outside call, a
                // bad index or number reaches the caller directly. The cast holds because the list
                // only ever receives Field objects. For example, "1:10:500" gives field 1 the
                // limits 10 to 500 and marks it unfilled.
                String[] parts = ByteUtils.split(correction, ":");
                ((Field) fields.get(Integer.parseInt(parts[0]))).correct(Long.parseLong(parts[1]), Long.parseLong(parts[2]));
            }
        }
    }

    /**
     * One input field read from eleven consecutive reply texts; it serves as its own FieldRules,
     * so the rules a caller sees follow later corrections.
     */
    static class Field implements InputField, FieldRules {
        private final String title;
        private final FieldType type;
        private long minValue;
        private long maxValue;
        private final boolean editable;
        private final boolean masked;
        private final boolean repeated;
        private final boolean displayed;
        private boolean filled;
        private String value;
        private final String[] options;

        Field(String[] reply, int at) {
            title = reply[at];
            // The type text must match a FieldType constant name exactly, or valueOf throws
            // IllegalArgumentException.
            type = FieldType.valueOf(reply[at + 1]);
            minValue = Long.parseLong(reply[at + 2]);
            maxValue = Long.parseLong(reply[at + 3]);
            // Each flag is true only for the exact text "1".
            editable = "1".equals(reply[at + 4]);
            masked = "1".equals(reply[at + 5]);
            repeated = "1".equals(reply[at + 6]);
            displayed = "1".equals(reply[at + 7]);
            filled = "1".equals(reply[at + 8]);
            value = reply[at + 9];
            // Options are separated by newlines; an empty text gives an empty array without
            // calling split.
            options = reply[at + 10].isEmpty() ? new String[0] : ByteUtils.split(reply[at + 10], "\n");
        }

        /**
         * Replaces both limits and clears filled so that the field is asked again; the current
         * value is kept.
         */
        void correct(long min, long max) {
            minValue = min;
            maxValue = max;
            filled = false;
        }

        @Override
        public boolean isFilled() {
            return filled;
        }

        @Override
        public FieldRules getRules() {
            return this;
        }

        @Override
        public String[] getOptions() {
            return options;
        }

        @Override
        public FieldType getFieldType() {
            return type;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public long getMinValue() {
            return minValue;
        }

        @Override
        public long getMaxValue() {
            return maxValue;
        }

        @Override
        public String getValue() {
            return value;
        }

        @Override
        public void setValue(String value) {
            this.value = value;
            // Any value set, even an empty one, marks the field filled.
            filled = true;
        }

        @Override
        public boolean isEditable() {
            return editable;
        }

        @Override
        public boolean isMasked() {
            return masked;
        }

        @Override
        public boolean isRepeated() {
            return repeated;
        }

        @Override
        public boolean isDisplayed() {
            return displayed;
        }
    }

    /** An accepted top-up; dates in milliseconds, the print date empty unless a TELEKOD was issued, amounts in minor units. */
    static class Acceptance implements PrepaidSource {
        private final GregorianCalendar createdDate;
        private final GregorianCalendar printDate;
        private final String[] receiptLines;
        private final String receiptNote;
        private final String issuer;
        private final String cardNumber;
        private final String cardHolder;
        private final String balance;
        private final String fee;
        private final Decimal amount;
        private final int positionId;
        private final int itemId;

        /**
         * Twelve texts in fixed order; the two dates are epoch milliseconds, and the amount stays
         * a whole number of minor units, not divided by MINOR_UNITS as in Product.
         */
        Acceptance(String[] fields) {
            createdDate = calendar(fields[0]);
            // An empty text gives a null print date, so readers of getPrintDate must allow for
            // null.
            printDate = fields[1].isEmpty() ? null : calendar(fields[1]);
            receiptLines = ByteUtils.split(fields[2], "\n");
            receiptNote = fields[3];
            issuer = fields[4];
            cardNumber = fields[5];
            cardHolder = fields[6];
            balance = fields[7];
            fee = fields[8];
            amount = DecimalField.valueOf(Long.parseLong(fields[9]));
            positionId = Integer.parseInt(fields[10]);
            itemId = Integer.parseInt(fields[11]);
        }

        /**
         * The calendar uses the default time zone and locale; a text that is not a number throws
         * NumberFormatException.
         */
        private static GregorianCalendar calendar(String millis) {
            GregorianCalendar calendar = new GregorianCalendar();
            calendar.setTimeInMillis(Long.parseLong(millis));
            return calendar;
        }

        @Override
        public GregorianCalendar getCreatedDate() {
            return createdDate;
        }

        @Override
        public GregorianCalendar getPrintDate() {
            return printDate;
        }

        @Override
        public String[] getReceiptLines() {
            return receiptLines;
        }

        @Override
        public String getReceiptNote() {
            return receiptNote;
        }

        @Override
        public String getIssuer() {
            return issuer;
        }

        @Override
        public String getCardNumber() {
            return cardNumber;
        }

        @Override
        public String getCardHolder() {
            return cardHolder;
        }

        @Override
        public String getBalance() {
            return balance;
        }

        @Override
        public String getFee() {
            return fee;
        }

        @Override
        public Decimal getAmount() {
            return amount;
        }

        @Override
        public int getPositionId() {
            return positionId;
        }

        @Override
        public int getItemId() {
            return itemId;
        }
    }
}
