/*
 * Runs ElavonTerminal over local sockets against an ElavonTerminalStandIn whose fields, such as
 * status, cardStatus and operationPossible, set the answers it gives. Port 5190 is a ServerSocket
 * the test opens and hands to the terminal for incoming connections. Each test connects the ports
 * it needs, sends requests and checks the reply's MTI and leading field values. Failures are
 * checked by comparing the exception text with the ElavonMessages bundle. Teardown disconnects the
 * terminal before closing the other end and the 5190 socket.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.function.Executable;

import pl.com.galnolix.cardpayment.ECardPaymentException;

@Timeout(30)
class ElavonTerminalTest {

    private ElavonTerminalStandIn standIn;
    private ServerSocket server5190;
    private ElavonTerminal terminal;

    @BeforeEach
    void start() throws IOException {
        standIn = new ElavonTerminalStandIn("127.0.0.1", 5187);
        server5190 = new ServerSocket(5190);
        // The test owns the 5190 ServerSocket and passes it in, so stop() closes it after the
        // terminal has disconnected.
        terminal = new ElavonTerminal((level, message, thrown) -> { }, "", "127.0.0.1", 2000, server5190, false);
    }

    @AfterEach
    void stop() throws IOException {
        terminal.disconnect(TerminalPort.PORT_ALL);
        standIn.close();
        server5190.close();
    }

    /**
     * Compares the exception message with the bundle text under "TElavon2Terminal." plus the key,
     * so the test follows whatever wording the bundle holds.
     */
    private static void assertFails(String key, Executable call) {
        ECardPaymentException e = assertThrows(ECardPaymentException.class, call);
        assertEquals(ElavonMessages.getBundle().getString("TElavon2Terminal." + key), e.getMessage());
    }

    /**
     * Maps the first count fields of the message to their integer values, in field order.
     */
    private static List<Integer> values(IsoMessage message, int count) {
        return message.getFields().subList(0, count).stream().map(IsoField::getValue).toList();
    }

    @Test
    void salesRefundsAndCancelAreAnsweredAndReconciled() throws Exception {
        terminal.connect(TerminalPort.PORT_ALL);
        // A 12.50 sale under id 7 comes back as 7, 1250, 0, so the amount travels in minor units.
        terminal.sendSale(DecimalField.parse("12.50"), 7, null);
        IsoMessage reply = terminal.receiveMessage(TerminalPort.PORT_5188);
        assertEquals("0210", reply.getMti());
        assertEquals(List.of(7, 1250, 0), values(reply, 3));
        terminal.sendSale(DecimalField.parse("30"), 8, DecimalField.parse("5"));
        assertEquals(List.of(8, 3000, 500, 5), values(terminal.receiveMessage(TerminalPort.PORT_5188), 4));
        terminal.sendRefund(DecimalField.parse("2"), 9);
        assertEquals(List.of(9, 200, 1), values(terminal.receiveMessage(TerminalPort.PORT_5188), 3));
        terminal.sendCancel(8);
        // Id 8, the 30.00 sale, is cancelled. Reconciliation then totals 1250 for the sale under
        // id 7 and 200 for the refund, with the cancelled sale absent.
        assertEquals(List.of(8, 0, 14), values(terminal.receiveMessage(TerminalPort.PORT_5188), 3));
        terminal.sendReconciliation();
        reply = terminal.receiveMessage(TerminalPort.PORT_5188);
        assertEquals("0510", reply.getMti());
        assertEquals(List.of(1250, 200), values(reply, 2));
    }

    @Test
    void operationPossibleFollowsTheTerminalAnswer() throws Exception {
        terminal.connect(TerminalPort.PORT_5188);
        terminal.sendConfigFlag(true);
        // After the config flag is sent, the answer follows standIn.operationPossible: with 2 it
        // is false. With cardStatus 0 the call throws instead of returning.
        assertTrue(terminal.isOperationPossible());
        standIn.operationPossible = 2;
        assertFalse(terminal.isOperationPossible());
        standIn.cardStatus = 0;
        assertFails("Brak_mozliwosci_wykonania_operacji_dla_karty_lub_operacja_anulowana", terminal::isOperationPossible);
    }

    @Test
    void statusIsCheckedAgainstTheExpectedState() throws Exception {
        terminal.connect(TerminalPort.PORT_5189);
        assertEquals(1, terminal.readStatus().getValue());
        // In the starting status, checking with false passes and checking with true fails with the
        // IDLE message. After status becomes 2, the results swap.
        terminal.checkTerminalStatus(false);
        assertFails("Terminal_w_stanie_IDLE_pomimo_rozpoczecia_operacji_sprawdz_terminal", () -> terminal.checkTerminalStatus(true));
        standIn.status = 2;
        terminal.checkTerminalStatus(true);
        assertFails("Terminal_zajety", () -> terminal.checkTerminalStatus(false));
    }

    @Test
    void serviceRequestsGoToPort5191() throws Exception {
        terminal.connect(TerminalPort.PORT_5191);
        // Service traffic uses port 5191: a setting answers 0910 and echoes 3 and 1, and a service
        // request answers 0810.
        terminal.sendSetting(3, 1);
        IsoMessage reply = terminal.receiveMessage(TerminalPort.PORT_5191);
        assertEquals("0910", reply.getMti());
        assertEquals(List.of(3, 1), values(reply, 2));
        terminal.sendServiceRequest(4);
        assertEquals("0810", terminal.receiveMessage(TerminalPort.PORT_5191).getMti());
    }

    @Test
    void messagesPushedToTheListenersWaitUntilReceived() throws Exception {
        terminal.connect(TerminalPort.PORT_ALL);
        // receiveMessage returns null at once when nothing is waiting, so await() polls instead of
        // blocking.
        assertNull(terminal.receiveMessage(TerminalPort.PORT_5187));
        IsoField code = new IsoField();
        code.setBcd(new byte[] {0, 7, 0, 5}, 1, 42);
        standIn.push("0300", code);
        IsoMessage pushed = await(TerminalPort.PORT_5187);
        assertEquals("0300", pushed.getMti());
        // The value 42 that setBcd stored in the pushed field comes back through getField(0x70005)
        // on the terminal side.
        assertEquals(42, pushed.getField(0x70005).getValue());
        assertNull(terminal.receiveMessage(TerminalPort.PORT_5187));
        // An outside client connecting to 5190 and sending a 0400 message is queued under
        // PORT_5190.
        try (Socket socket = new Socket("127.0.0.1", 5190)) {
            socket.getOutputStream().write(IsoMessage.create("0400"));
            assertEquals("0400", await(TerminalPort.PORT_5190).getMti());
        }
        // The listener threads are taken before disconnect. Joining them shows that disconnect
        // ends both, after which a push from standIn fails with IOException.
        List<Thread> listeners = List.of(terminal.thread5187, terminal.thread5190);
        terminal.disconnect(TerminalPort.PORT_ALL);
        for (Thread listener : listeners) {
            listener.join();
        }
        assertThrows(IOException.class, () -> standIn.push("0300"));
    }

    /**
     * Polls every 20 ms until a message arrives. Only the class timeout stops the loop if none
     * ever comes.
     */
    private IsoMessage await(TerminalPort port) throws Exception {
        IsoMessage message;
        while ((message = terminal.receiveMessage(port)) == null) {
            Thread.sleep(20);
        }
        return message;
    }

    @Test
    void terminalNotListeningGivesTheConnectionError() throws IOException {
        // With the other end closed, connect throws the connection-error text from the bundle.
        standIn.close();
        assertFails("Blad_podczas_nazwiazania_polaczenia", () -> terminal.connect(TerminalPort.PORT_5188));
    }
}
