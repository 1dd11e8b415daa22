/*
 * Moves exchange files between a local session directory and an FTP server directory through one
 * FTPClient, using the same file names on both sides. connect must run first: it logs in, switches
 * to passive mode and binary transfers, and enters the remote directory. upload, download, exists,
 * listFiles and rename then work in that directory, and disconnect closes the connection. An
 * IOException or a false result from the client surfaces as a SessionException, and check adds the
 * server's last reply text to the message. Commands and replies go to the FTP log with the
 * password masked.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.logging.Level;

import org.apache.commons.net.ProtocolCommandEvent;
import org.apache.commons.net.ProtocolCommandListener;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

/**
 * Pliki wymiany na serwerze FTP: przesyła je między katalogiem lokalnym sesji a katalogiem na
 * serwerze pod tymi samymi nazwami. Polecenia i odpowiedzi serwera trafiają do dziennika FTP.
 */
public class FileStore {

    private final SessionConfig config;
    /**
     * The file name is joined to this prefix directly, so it needs a trailing separator: dir/ plus
     * a.txt gives dir/a.txt.
     */
    private final String localDirectory;
    private final FTPClient client = new FTPClient();

    public FileStore(SessionConfig config, String localDirectory, Logger ftpLog) {
        this.config = config;
        this.localDirectory = localDirectory;
        client.addProtocolCommandListener(new ProtocolCommandListener() {
            @Override
            public void protocolCommandSent(ProtocolCommandEvent event) {
                // The PASS line is replaced so the password never reaches the log. Every other
                // command is logged as sent, trimmed.
                ftpLog.log(Level.FINE, "PASS".equals(event.getCommand()) ? "PASS ***" : event.getMessage().trim());
            }

            @Override
            public void protocolReplyReceived(ProtocolCommandEvent event) {
                ftpLog.log(Level.FINE, event.getMessage().trim());
            }
        });
    }

    public void connect() throws SessionException {
        try {
            client.connect(config.host, config.port);
            // Login is tried only after a positive connect reply, and either failure gives the
            // same error.
            check(FTPReply.isPositiveCompletion(client.getReplyCode())
                    && client.login(config.user, config.password), "Serwer FTP odrzucił połączenie");
            client.enterLocalPassiveMode();
            check(client.setFileType(FTP.BINARY_FILE_TYPE), "Serwer FTP odrzucił tryb binarny");
            // An empty remote directory leaves the client in the login directory.
            check(config.remoteDirectory.isEmpty() || client.changeWorkingDirectory(config.remoteDirectory),
                    "Brak katalogu na serwerze FTP: " + config.remoteDirectory);
        } catch (IOException e) {
            throw new SessionException("Błąd połączenia z serwerem FTP " + config.host + ":" + config.port, e);
        }
    }

    public void upload(String name) throws SessionException {
        // A missing local file throws an IOException, which is reported as a send error. The
        // stream closes either way.
        try (InputStream in = new FileInputStream(localDirectory + name)) {
            check(client.storeFile(name, in), "Błąd wysyłania pliku " + name);
        } catch (IOException e) {
            throw new SessionException("Błąd wysyłania pliku " + name, e);
        }
    }

    public void download(String name) throws SessionException {
        // The local file is created or overwritten before the transfer starts, so a failed
        // download can leave it empty or partial.
        try (OutputStream out = new FileOutputStream(localDirectory + name)) {
            check(client.retrieveFile(name, out), "Błąd pobierania pliku " + name);
        } catch (IOException e) {
            throw new SessionException("Błąd pobierania pliku " + name, e);
        }
    }

    public boolean exists(String name) throws SessionException {
        // Uses an exact, case-sensitive match against the full listing, and every call lists the
        // directory again.
        return Arrays.asList(listFiles()).contains(name);
    }

    public String[] listFiles() throws SessionException {
        try {
            String[] names = client.listNames();
            // listNames returns null when the listing cannot be obtained, and that case is treated
            // as an empty directory.
            return names == null ? new String[0] : names;
        } catch (IOException e) {
            throw new SessionException("Błąd odczytu listy plików z serwera FTP", e);
        }
    }

    public void rename(String from, String to) throws SessionException {
        try {
            check(client.rename(from, to), "Błąd zmiany nazwy pliku " + from);
        } catch (IOException e) {
            throw new SessionException("Błąd zmiany nazwy pliku " + from, e);
        }
    }

    public void disconnect() {
        try {
            // Errors are ignored, so this can be called in cleanup after any earlier failure.
            client.disconnect();
        } catch (IOException e) {
            // połączenie jest zamykane mimo błędu
        }
    }

    private void check(boolean done, String message) throws SessionException {
        if (!done) {
            // A message X with the reply 550 No such file becomes X (550 No such file).
            throw new SessionException(message + " (" + client.getReplyString().trim() + ")");
        }
    }
}
