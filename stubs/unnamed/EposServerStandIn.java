// Zastępuje serwer rachunków i doładowań („Moje Rachunki”, „Moje doładowania”): odpowiada na 127.0.0.1 na zapytania EposClient i trzyma w pamięci rachunki, produkty, transakcje i salda kont.
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Zapytanie to polecenie i argumenty (teksty), odpowiedź to kod (0 gdy wykonano) i teksty; błąd
 * niesie komunikat i szczegóły. Kwoty w groszach. Pozycja transakcji ma numer swojego produktu.
 *
 * Zarejestrowany rachunek wraca jako rekord płatności w układzie czytanym przez SessionInfo, z
 * produktem, kwotą domyślną, możliwością zmiany kwoty i odsetkami; nieznany kod daje błąd 401, kod
 * produktu prepaid rekord typu doładowania (6), rachunek już zapłacony błąd 409. Odsetki i opłata
 * wynikają z kwoty. Pola doładowań mają limity w groszach (liczby całkowite także w setnych);
 * błędne wartości dają błąd 701 ze szczegółami "indeks:min:max" rozdzielonymi średnikiem, także gdy
 * doładowanie przekroczyłoby limit salda konta. Akceptacja kodu wydaje TELEKOD.
 *
 * Z wiersza poleceń: [port], domyślnie 7070.
 */
public class EposServerStandIn implements AutoCloseable {
    /**
     * The balance cap is in grosze. The seeded account 600700800 holds 45000, which leaves room
     * for only 5000 more.
     */
    private static final long ACCOUNT_LIMIT = 50000;

    private final ServerSocket server;
    private final List<Socket> connections = new ArrayList<>();
    private final Map<String, Bill> bills = new LinkedHashMap<>();
    private final Map<String, Product> products = new LinkedHashMap<>();
    private final Map<Integer, Position> transactions = new HashMap<>();
    private final Map<String, Long> balances = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final Thread acceptor;
    private int lastId = 0;

    public EposServerStandIn(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        // The bills, products and the single account balance are fixed in code, and all
        // transactions are lost on restart.
        bills.put("5901234500011", new Bill(11, "Energia elektryczna", "Zaklad Energetyczny Poludnie", "ul. Lipowa 5, Krakow", "PL1100223344", 1,
                12050, false, 0, 0, 0));
        bills.put("5901234500028", new Bill(12, "Gaz ziemny", "Gazownia Miejska", "ul. Gazowa 1, Krakow", "PL1200334455", 1,
                8999, true, 10, 250, 10000));
        bills.put("5901234500035", new Bill(13, "Czynsz za lokal", "Spoldzielnia Mieszkaniowa Zacisze", "ul. Cicha 2, Krakow", "PL1300445566", 1,
                0, true, 0, 0, 0));
        products.put("DOL", new Product(21, "DOL", "Doładowanie telefonu", 0, "Telefonia Mobilna", false, 0, 1,
                "Środki zostaną dopisane do konta w ciągu kilku minut.",
                new Field("Numer telefonu", FieldType.T_Text, 0, 0, true, false, true, false, "", "\\d{9}"),
                new Field("Kwota doładowania", FieldType.M_Value, 500, 30000, true, false, false, false, "", null),
                new Field("Sieć", FieldType.T_Text, 0, 0, false, false, false, true, "Telefonia Mobilna", null)));
        products.put("KOD50", new Product(22, "KOD50", "Kod doładowania 50 zł", 5000, "Centrum Kodów Prepaid", true, -1, -1,
                "Wpisz TELEKOD w telefonie, aby doładować konto.",
                new Field("Sieć", FieldType.T_Text, 0, 0, true, false, false, false, "", null, "Sieć Alfa", "Sieć Beta", "Sieć Gamma"),
                new Field("PIN kodu", FieldType.N_Integer, 100000, 999900, true, true, true, false, "", null),
                new Field("Ważność kodu", FieldType.T_Text, 0, 0, false, false, false, true, "30 dni", null),
                new Field("Kanał sprzedaży", FieldType.T_Text, 0, 0, false, false, false, false, "POS", null)));
        balances.put("600700800", 45000L);
        acceptor = new Thread(this::accept, "EposServerStandIn");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public static void main(String[] args) throws Exception {
        try (EposServerStandIn standIn = new EposServerStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 7070)) {
            standIn.acceptor.join();
        }
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** Zamyka port i otwarte połączenia. */
    @Override
    public void close() throws IOException {
        server.close();
        synchronized (connections) {
            for (Socket socket : connections) {
                socket.close();
            }
        }
    }

    private void accept() {
        try {
            while (true) {
                Socket socket = server.accept();
                synchronized (connections) {
                    connections.add(socket);
                }
                Thread connection = new Thread(() -> serve(socket), "EposServerStandIn " + socket.getPort());
                connection.setDaemon(true);
                connection.start();
            }
        } catch (IOException closed) {
            return;
        }
    }

    private void serve(Socket socket) {
        try (socket; DataInputStream in = new DataInputStream(socket.getInputStream());
                DataOutputStream out = new DataOutputStream(socket.getOutputStream())) {
            while (true) {
                String command;
                try {
                    command = in.readUTF();
                } catch (EOFException end) {
                    return;
                }
                // The argument count is an unsigned short, and each argument uses the readUTF
                // framing of DataOutputStream.
                String[] args = new String[in.readUnsignedShort()];
                for (int i = 0; i < args.length; i++) {
                    args[i] = in.readUTF();
                }
                int code = 0;
                String[] reply;
                try {
                    reply = handle(command, args);
                } catch (ServerException ex) {
                    code = ex.getCode();
                    reply = new String[] {ex.getMessage(), ex.getDetails()};
                } catch (RuntimeException ex) {
                    // Any runtime error, such as a missing argument index or an unparsable number,
                    // becomes code 400 with the exception text.
                    code = 400;
                    reply = new String[] {"Błędne zapytanie " + command, String.valueOf(ex)};
                }
                out.writeInt(code);
                out.writeShort(reply.length);
                for (String field : reply) {
                    out.writeUTF(field);
                }
                out.flush();
            }
        } catch (IOException ended) {
            return;
        }
    }

    private synchronized String[] handle(String command, String[] a) throws ServerException {
        switch (command) {
            case "PRODUCTS":
                List<String> list = new ArrayList<>();
                for (Product product : products.values()) {
                    list.addAll(List.of(product.code, product.label, String.valueOf(product.value)));
                }
                return list.toArray(new String[0]);
            case "REGISTER_BILL":
                // In this stub only arguments 0, 2 and 4 are read, and the rest are ignored.
                return registerBill(a[0], a[2], a[4]);
            case "CHANGE_AMOUNT":
                return changeAmount(find(Integer.parseInt(a[0]), Integer.parseInt(a[1])), Long.parseLong(a[4]));
            case "CLOSE":
                return new String[] {find(Integer.parseInt(a[0]), Integer.parseInt(a[1])).close() ? "1" : "0"};
            case "REMOVE":
                transactions.remove(find(Integer.parseInt(a[0]), Integer.parseInt(a[1])).id);
                return new String[0];
            case "REMOVE_KEY":
                for (Position position : transactions.values()) {
                    if (position.key.equals(a[0])) {
                        // The key selects the transaction, but find still rejects it unless a[1]
                        // matches its product id.
                        transactions.remove(find(position.id, Integer.parseInt(a[1])).id);
                        return new String[0];
                    }
                }
                throw new ServerException("Brak transakcji " + a[0], 404, "");
            case "REGISTER_PREPAID":
                return registerPrepaid(a[5]);
            case "VERIFY":
                return verify(find(Integer.parseInt(a[0]), Integer.parseInt(a[1])), Arrays.copyOfRange(a, 2, a.length));
            case "ACCEPT":
                return acceptPrepaid(find(Integer.parseInt(a[0]), Integer.parseInt(a[1])));
            case "CHANGE_COSTS":
                Position paid = find(Integer.parseInt(a[0]), Integer.parseInt(a[1]));
                // The fee is fixed at 1% for "pm_01Card" and is zero for any other method. For
                // example, an amount of 12050 gives a fee of 120.
                paid.fee = "pm_01Card".equals(a[3]) ? paid.amount / 100 : 0;
                return new String[0];
            default:
                throw new ServerException("Nieznane polecenie " + command, 400, "");
        }
    }

    private Position find(int id, int positionId) throws ServerException {
        Position position = transactions.get(id);
        if (position == null || position.productId != positionId) {
            throw new ServerException("Brak transakcji " + id + "/" + positionId, 404, "");
        }
        return position;
    }

    private Position open(int productId) {
        Position position = new Position(++lastId, productId);
        transactions.put(position.id, position);
        return position;
    }

    private String[] registerBill(String posId, String userId, String code) throws ServerException {
        Bill bill = bills.get(code);
        Product product = products.get(code);
        if (bill == null && product == null) {
            throw new ServerException("Nie rozpoznano kodu " + code, 401, "");
        }
        if (bill == null) {
            bill = new Bill(product.id, product.label, product.issuer, "", product.code, 6, 0, false, 0, 0, 0);
        }
        for (Position position : transactions.values()) {
            if (position.bill == bill && position.closed) {
                throw new ServerException("Rachunek " + code + " został już zapłacony", 409, "");
            }
        }
        Position position = open(bill.id);
        position.bill = bill;
        position.amount = bill.defaultAmount;
        String record = new String(record(position, Integer.parseInt(posId), userId), StandardCharsets.ISO_8859_1);
        return new String[] {record, String.valueOf(bill.id), bill.name, String.valueOf(bill.defaultAmount), bill.editable ? "1" : "0",
                String.valueOf(bill.interest(bill.defaultAmount))};
    }

    private String[] changeAmount(Position position, long amount) throws ServerException {
        if (position.bill == null || !position.bill.editable || position.closed) {
            throw new ServerException("Kwoty tej pozycji nie można zmienić", 403, "");
        }
        position.amount = amount;
        return new String[] {String.valueOf(amount), String.valueOf(position.bill.interest(amount)), String.valueOf(position.bill.fee(amount))};
    }

    private String[] registerPrepaid(String code) throws ServerException {
        Product product = products.get(code);
        if (product == null) {
            throw new ServerException("Nie rozpoznano produktu " + code, 401, "");
        }
        Position position = open(product.id);
        position.product = product;
        List<String> reply = new ArrayList<>(List.of(String.valueOf(position.id), String.valueOf(product.id)));
        for (Field field : product.fields) {
            reply.addAll(List.of(field.title, field.type.name(), String.valueOf(field.min), String.valueOf(field.max), flag(field.editable),
                    flag(field.masked), flag(field.repeated), flag(field.displayed), flag(!field.editable && !field.displayed), field.value,
                    String.join("\n", field.options)));
        }
        return reply.toArray(new String[0]);
    }

    private String[] verify(Position position, String[] values) throws ServerException {
        Product product = position.product;
        if (product == null || values.length != product.fields.length) {
            throw new ServerException("Nieprawidłowe pola doładowania", 400, "");
        }
        List<String> corrections = new ArrayList<>();
        for (int i = 0; i < values.length; i++) {
            Field field = product.fields[i];
            if (field.editable && !field.accepts(values[i])) {
                corrections.add(i + ":" + field.min + ":" + field.max);
            }
        }
        if (corrections.isEmpty() && product.account >= 0) {
            long room = ACCOUNT_LIMIT - balances.getOrDefault(values[product.account], 0L);
            // With the seeded balance the room is 5000, so an amount of 30000 on that account adds
            // the correction "1:500:5000".
            if (Long.parseLong(values[product.amount]) > room) {
                corrections.add(product.amount + ":" + product.fields[product.amount].min + ":" + room);
            }
        }
        if (!corrections.isEmpty()) {
            throw new ServerException("Popraw wprowadzone dane", 701, String.join(";", corrections));
        }
        position.values = values;
        return new String[0];
    }

    private String[] acceptPrepaid(Position position) throws ServerException {
        if (position.values == null || position.closed) {
            throw new ServerException("Doładowanie nie zostało zweryfikowane", 702, "");
        }
        Product product = position.product;
        position.amount = product.amount >= 0 ? Long.parseLong(position.values[product.amount]) : product.value;
        position.accepted = true;
        List<String> lines = new ArrayList<>(List.of(product.label));
        for (int i = 0; i < product.fields.length; i++) {
            Field field = product.fields[i];
            if (!field.masked && (field.editable || field.displayed)) {
                String value = position.values[i];
                lines.add(field.title + ": " + (field.type == FieldType.M_Value ? money(Long.parseLong(value)) + " zł" : value));
            }
        }
        String number = String.format("%012d", position.id);
        String balance = "";
        String telecode = "";
        String printed = "";
        if (product.account >= 0) {
            number = position.values[product.account];
            balance = money(balances.merge(number, position.amount, Long::sum));
        }
        if (product.telecode) {
            // The TELEKOD is 16 random digits and is not stored anywhere. The printed time is just
            // the current milliseconds.
            telecode = String.format("%08d%08d", random.nextInt(100000000), random.nextInt(100000000));
            printed = String.valueOf(System.currentTimeMillis());
        }
        return new String[] {String.valueOf(System.currentTimeMillis()), printed, String.join("\n", lines), product.note, product.issuer, number,
                telecode, balance, money(position.fee), String.valueOf(position.amount), String.valueOf(product.id), String.valueOf(product.id)};
    }

    private static String flag(boolean value) {
        return value ? "1" : "0";
    }

    private static String money(long minorUnits) {
        return String.format("%d.%02d", minorUnits / 100, minorUnits % 100);
    }

    /** Rekord płatności: pola stałe od bajtu 2, potem pola z długością na 1 bajcie (wiersze na 2 bajtach). */
    private byte[] record(Position position, int terminal, String operator) {
        Bill bill = position.bill;
        LocalDateTime now = LocalDateTime.now();
        LocalDate due = LocalDate.now().plusDays(14);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            out.writeShort(0);
            out.writeBytes(position.key);
            out.writeInt(position.id);
            // The product id takes 3 bytes: the bits above 16 first, then the low 16 bits.
            out.writeByte(position.productId >> 16);
            out.writeShort(position.productId);
            out.writeShort(terminal);
            for (int part : new int[] {now.getYear() - 2000, now.getMonthValue(), now.getDayOfMonth(), now.getHour(), now.getMinute(), now.getSecond()}) {
                out.writeByte(part);
            }
            out.writeBytes(String.format("%-12.12s", bill.reference));
            out.writeBytes("PLN");
            text(out, operator, 1);
            number(out, position.amount);
            number(out, bill.fee(position.amount));
            out.writeShort(1);
            out.writeByte(0);
            out.writeByte(0);
            text(out, bill.merchant, 1);
            text(out, "", 1);
            text(out, "", 1);
            // The due date is encoded as a number: the year minus 2000, times 10000, plus the
            // month times 100, plus the day.
            number(out, bill.paymentType == 1 ? (due.getYear() - 2000) * 10000 + due.getMonthValue() * 100 + due.getDayOfMonth() : 0);
            text(out, "", 1);
            text(out, "", 1);
            text(out, "", 1);
            out.writeShort(bill.paymentType);
            text(out, "", 1);
            text(out, bill.address, 1);
            out.writeInt(1);
            number(out, 1);
            text(out, "Zaplata za: " + bill.reference + "\nOdbiorca: " + bill.merchant, 2);
            number(out, 0);
            number(out, 0);
            number(out, 0);
            text(out, "", 2);
            text(out, "$nDziekujemy za skorzystanie z uslugi.", 2);
        } catch (IOException impossible) {
            throw new IllegalStateException(impossible);
        }
        return bytes.toByteArray();
    }

    private static void text(DataOutputStream out, String text, int prefix) throws IOException {
        if (prefix == 2) {
            out.writeShort(text.length());
        } else {
            out.writeByte(text.length());
        }
        out.writeBytes(text);
    }

    private static void number(DataOutputStream out, long value) throws IOException {
        out.writeByte(4);
        // Every number is written with a length byte of 4 and truncated to an int.
        out.writeInt((int) value);
    }

    private static final class Bill {
        final int id;
        final String name;
        final String merchant;
        final String address;
        final String reference;
        final int paymentType;
        final long defaultAmount;
        final boolean editable;
        final int interestPermille;
        final long fee;
        final long feeFrom;

        Bill(int id, String name, String merchant, String address, String reference, int paymentType, long defaultAmount, boolean editable,
                int interestPermille, long fee, long feeFrom) {
            this.id = id;
            this.name = name;
            this.merchant = merchant;
            this.address = address;
            this.reference = reference;
            this.paymentType = paymentType;
            this.defaultAmount = defaultAmount;
            this.editable = editable;
            this.interestPermille = interestPermille;
            this.fee = fee;
            this.feeFrom = feeFrom;
        }

        long interest(long amount) {
            // The division is integer, so 8999 at 10 permille gives 89.
            return amount * interestPermille / 1000;
        }

        long fee(long amount) {
            // For the gas bill, 8999 is below 10000 and carries no fee, while 10000 or more
            // carries 250.
            return feeFrom > 0 && amount >= feeFrom ? fee : 0;
        }
    }

    private static final class Product {
        final int id;
        final String code;
        final String label;
        final long value;
        final String issuer;
        final boolean telecode;
        /** Indeksy pól numeru konta i kwoty doładowania; -1 gdy ich nie ma. */
        final int account;
        final int amount;
        final String note;
        final Field[] fields;

        Product(int id, String code, String label, long value, String issuer, boolean telecode, int account, int amount, String note, Field... fields) {
            this.id = id;
            this.code = code;
            this.label = label;
            this.value = value;
            this.issuer = issuer;
            this.telecode = telecode;
            this.account = account;
            this.amount = amount;
            this.note = note;
            this.fields = fields;
        }
    }

    private static final class Field {
        final String title;
        final FieldType type;
        final long min;
        final long max;
        final boolean editable;
        final boolean masked;
        final boolean repeated;
        final boolean displayed;
        final String value;
        final String pattern;
        final String[] options;

        Field(String title, FieldType type, long min, long max, boolean editable, boolean masked, boolean repeated, boolean displayed, String value,
                String pattern, String... options) {
            this.title = title;
            this.type = type;
            this.min = min;
            this.max = max;
            this.editable = editable;
            this.masked = masked;
            this.repeated = repeated;
            this.displayed = displayed;
            this.value = value;
            this.pattern = pattern;
            this.options = options;
        }

        boolean accepts(String text) {
            if (options.length != 0) {
                return Arrays.asList(options).contains(text);
            }
            if (type == FieldType.T_Text) {
                return pattern == null || text.matches(pattern);
            }
            try {
                long number = Long.parseLong(text);
                return number >= min && number <= max;
            } catch (NumberFormatException ex) {
                return false;
            }
        }
    }

    private static final class Position {
        final int id;
        final String key;
        final int productId;
        Bill bill;
        Product product;
        long amount;
        long fee;
        boolean closed;
        boolean accepted;
        String[] values;

        Position(int id, int productId) {
            this.id = id;
            this.key = String.format("%016d", id);
            this.productId = productId;
        }

        /** Zamyka pozycję; doładowanie dopiero po akceptacji, każdą tylko raz. */
        boolean close() {
            if (closed || (product != null && !accepted)) {
                return false;
            }
            closed = true;
            return true;
        }
    }
}
