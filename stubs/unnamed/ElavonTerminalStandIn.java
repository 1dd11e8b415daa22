package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Zastępuje terminal płatniczy Elavon podłączony do kasy przez TCP (porty 5188, 5189 i 5191
 * bez TLS oraz komunikaty wysyłane na nasłuch kasy 5187).
 *
 * Na porcie zapytań (ecrPort + 1) odpowiada na 1900, 0100 (pola 0x20037 i 0x20038),
 * 0200 (sprzedaż, zwrot, anulowanie: pola zapytania) i 0500 (sumy sprzedaży i zwrotów od
 * poprzedniego uzgodnienia); na porcie stanu (ecrPort + 2) na każdą ramkę polem 0x80004; na
 * porcie usług (ecrPort + 4) na 0800 i 0900 polami zapytania. Typ odpowiedzi to typ zapytania
 * z trzecią cyfrą większą o 1. Po każdej odpowiedzi przyjmuje kolejne połączenie.
 */
public class ElavonTerminalStandIn implements AutoCloseable {

    private final String host;
    private final int ecrPort;
    private final List<ServerSocket> servers = new ArrayList<>();
    private final List<Thread> acceptors = new ArrayList<>();
    private final Map<Integer, Integer> sales = new HashMap<>();
    private final Map<Integer, Integer> refunds = new HashMap<>();

    /** Pole 0x20037 odpowiedzi na 0100; 0 oznacza brak możliwości operacji dla karty. */
    volatile int cardStatus = 1;
    /** Pole 0x20038 odpowiedzi na 0100: 1 operacja możliwa, 2 niemożliwa. */
    volatile int operationPossible = 1;
    /** Pole 0x80004 odpowiedzi o stan: 1 terminal bezczynny. */
    volatile int status = 1;

    public ElavonTerminalStandIn(String host, int ecrPort) throws IOException {
        this.host = host;
        this.ecrPort = ecrPort;
        for (int offset : new int[] {1, 2, 4}) {
            ServerSocket server = new ServerSocket(ecrPort + offset, 50, InetAddress.getByName(host));
            servers.add(server);
            acceptors.add(start(() -> accept(server, offset == 2)));
        }
    }

    /** Wysyła komunikat na nasłuch kasy (ecrPort) i zamyka połączenie. */
    public void push(String mti, IsoField... fields) throws IOException {
        try (Socket socket = new Socket(host, ecrPort)) {
            socket.getOutputStream().write(IsoMessage.create(mti, fields));
        }
    }

    /** Zamyka porty i czeka, aż przestaną przyjmować połączenia. */
    @Override
    public void close() throws IOException {
        for (ServerSocket server : servers) {
            server.close();
        }
        for (Thread acceptor : acceptors) {
            try {
                acceptor.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private void accept(ServerSocket server, boolean statusPort) {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                start(() -> serve(socket, statusPort));
            } catch (IOException e) {
            }
        }
    }

    private void serve(Socket socket, boolean statusPort) {
        try (socket) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            while (true) {
                byte[] header = new byte[4];
                in.readFully(header);
                int length = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN).getInt();
                byte[] frame = ByteBuffer.allocate(length + 8).put(header).array();
                in.readFully(frame, 4, length + 4);
                IsoMessage request = new IsoMessage();
                request.unpack(frame);
                socket.getOutputStream().write(answer(request, statusPort));
            }
        } catch (IOException e) {
        }
    }

    private synchronized byte[] answer(IsoMessage request, boolean statusPort) {
        String mti = request.getMti();
        String type = mti.length() == 4 ? mti.substring(0, 2) + (char) (mti.charAt(2) + 1) + mti.charAt(3) : mti;
        List<IsoField> fields = request.getFields();
        if (statusPort) {
            return IsoMessage.create(type, field(0x80004, status));
        }
        switch (mti) {
            case "0100":
                return IsoMessage.create(type, field(0x20037, cardStatus), field(0x20038, operationPossible));
            case "0200":
                int id = fields.get(0).getValue();
                // Kasa wysyła anulowanie w 4 polach, zwrot w 5, sprzedaż w 6 lub z cashbackiem w 8.
                if (fields.size() == 4) {
                    sales.remove(id);
                    refunds.remove(id);
                } else {
                    (fields.size() == 5 ? refunds : sales).put(id, fields.get(1).getValue());
                }
                break;
            case "0500":
                IsoField salesTotal = new IsoField();
                salesTotal.setBcd(new byte[0], 6, sales.values().stream().mapToInt(Integer::intValue).sum());
                IsoField refundsTotal = new IsoField();
                refundsTotal.setBcd(new byte[0], 6, refunds.values().stream().mapToInt(Integer::intValue).sum());
                sales.clear();
                refunds.clear();
                return IsoMessage.create(type, salesTotal, refundsTotal);
        }
        return IsoMessage.create(type, fields.toArray(new IsoField[0]));
    }

    /** Pole o numerze number (znacznik: 4 bajty od najstarszego) z liczbą BCD. */
    private static IsoField field(int number, int value) {
        IsoField field = new IsoField();
        field.setBcd(ByteBuffer.allocate(4).putInt(number).array(), 1, value);
        return field;
    }

    private static Thread start(Runnable task) {
        Thread thread = new Thread(task, "ElavonTerminalStandIn");
        thread.setDaemon(true);
        thread.start();
        return thread;
    }
}
