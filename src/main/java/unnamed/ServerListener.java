/*
 * Runs on its own thread and accepts terminal connections on the port chosen by ServerType. It
 * registers each connection's streams on ElavonTerminal and stores every unpacked message as that
 * port's pending message. stop() and attach() share a lock, so a connection that arrives during
 * shutdown is closed rather than registered. When a connection ends, the loop closes the socket
 * and accepts the next one until the listener is stopped or the server socket is null or closed.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.logging.Level;

/**
 * Nasłuch kasy na porcie 5187 lub 5190: przyjmuje połączenie terminala, udostępnia jego
 * strumienie sterownikowi i odkłada każdy odebrany komunikat jako oczekujący. Po zerwaniu
 * połączenia czeka na następne, aż do stop().
 */
public class ServerListener implements Runnable {

    /** Co tyle milisekund oczekiwanie na połączenie sprawdza, czy nasłuch zatrzymano. */
    private static final int ACCEPT_CHECK = 500;

    private final ElavonTerminal terminal;
    private final boolean ecr;
    /**
     * Guarded by this object's lock and read through isRunning(), so stop() from another thread is
     * seen by the loop.
     */
    private boolean running = true;
    /**
     * The current connection, which stop() closes to break the blocking read in run().
     */
    private Socket socket;

    public ServerListener(ElavonTerminal terminal, ServerType type) {
        this.terminal = terminal;
        // True for the 5187 listener; it selects the sockets, streams and pending-message field
        // used throughout.
        this.ecr = type == ServerType.SERVER_5187;
    }

    @Override
    public void run() {
        ServerSocket server = ecr ? terminal.ecrServerSocket : terminal.serverSocket;
        TerminalPort port = ecr ? TerminalPort.PORT_5187 : TerminalPort.PORT_5190;
        while (isRunning() && server != null && !server.isClosed()) {
            Socket accepted = null;
            try {
                // With a 500 ms timeout, accept() returns regularly, so a stop() made while no
                // client is connected ends the loop within about half a second.
                server.setSoTimeout(ACCEPT_CHECK);
                accepted = server.accept();
                // False means stop() already ran; attach() has closed the socket, and the loop
                // ends.
                if (!attach(accepted)) {
                    break;
                }
                // Reads until an exception ends the connection. Each message replaces the previous
                // pending one, so only the latest is kept.
                while (true) {
                    IsoMessage message = new IsoMessage();
                    message.unpack(terminal.readBytes(port));
                    if (ecr) {
                        terminal.pendingMessage5187 = message;
                    } else {
                        terminal.pendingMessage5190 = message;
                    }
                }
            } catch (SocketTimeoutException e) {
                continue;
            } catch (Exception e) {
                // After stop(), the closed socket's exception is expected, so it is not logged.
                if (isRunning()) {
                    terminal.logger.log(Level.INFO, "Koniec połączenia na porcie " + port + ": " + e.getMessage());
                }
            }
            close(accepted);
            // The server for this port is closed only if the terminal still refers to this very
            // socket.
            if (accepted != null && accepted == (ecr ? terminal.socket5187 : terminal.socket5190)) {
                terminal.closeServer(ecr ? ServerType.SERVER_5187 : ServerType.SERVER_5190);
            }
        }
    }

    /** Kończy nasłuch i zrywa bieżące połączenie. */
    public synchronized void stop() {
        running = false;
        close(socket);
    }

    private synchronized boolean isRunning() {
        return running;
    }

    /**
     * Synchronized with stop(): each accepted socket is either closed here or recorded in socket
     * before stop() can close it.
     */
    private synchronized boolean attach(Socket accepted) throws IOException {
        if (!running) {
            close(accepted);
            return false;
        }
        socket = accepted;
        if (ecr) {
            terminal.socket5187 = accepted;
            // The streams are static fields on ElavonTerminal, so they are replaced with each new
            // connection.
            ElavonTerminal.in5187 = new DataInputStream(accepted.getInputStream());
            ElavonTerminal.out5187 = new DataOutputStream(accepted.getOutputStream());
        } else {
            terminal.socket5190 = accepted;
            ElavonTerminal.in5190 = new DataInputStream(accepted.getInputStream());
            ElavonTerminal.out5190 = new DataOutputStream(accepted.getOutputStream());
        }
        return true;
    }

    /**
     * A failure to close is ignored, because the connection is being dropped anyway.
     */
    private static void close(Socket socket) {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
        }
    }
}
