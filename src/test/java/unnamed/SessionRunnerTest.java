/*
 * Runs SessionRunner and EcrExchange against a real embedded FTP server on a free port, with
 * settings held in a map and log lines collected as text. Each session test puts request and
 * config files in the server's home directory, runs a session against a CashRegister, and reads
 * the result files back from that directory. The interval test stops the server so that each
 * scheduled session fails and can be counted.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.ftpserver.FtpServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pl.com.galnolix.pcpos7.application.main.RefreshInterval;

class SessionRunnerTest {

    @TempDir
    File temp;
    private File home;
    private File local;
    private FtpServer server;
    private final Map<String, String> values = new HashMap<>();
    /**
     * The list is copy-on-write because the interval test logs from the executor's thread while
     * the test thread reads.
     */
    private final List<String> log = new CopyOnWriteArrayList<>();
    /**
     * Keeps the level and message only; the thrown exception is dropped.
     */
    private final Logger logger = (level, message, thrown) -> log.add(level + " " + message);
    private final CashRegister device = new CashRegister();
    private final RunState state = new RunState();

    @BeforeEach
    void startServer() throws Exception {
        home = new File(temp, "ftp");
        local = new File(temp, "local");
        home.mkdir();
        local.mkdir();
        int port = freePort();
        // The FTP user kasa logs in with password tajne into the home directory.
        server = FtpServerLauncher.start(home, port, "kasa", "tajne");
        values.put("FtpPort", String.valueOf(port));
        values.put("FtpPassword", "tajne");
        values.put("LocalDirectory", local.getPath());
    }

    @AfterEach
    void stopServer() {
        server.stop();
    }

    @Test
    void requestFileRunsItsTasksOnceAndIsRenamed() throws Exception {
        // One product is programmed before the session so that the U-- report has a line to
        // return.
        device.program(new ProgramLine("D;1;Chleb;350;1"));
        put("CFG.txt", "plik=REQ1.txt\n");
        // Tasks are grouped by section; ?-- has an unknown code, and DD99 names a file whose code
        // is refused.
        put("REQ1.txt", "[raport]\nU--\n?--\n[programowanie]\nDD--towary.txt\nDD99ceny.txt\n[eksport]\nSD--\n");
        put("DD--towary.txt", "D;2;Mleko;299;1\nD;3\n");
        put("DD99ceny.txt", "D;5;Jogurt;199;1\n");

        session();

        assertEquals("U;1;Chleb;350\n", read("QU--"));
        assertEquals("19;Nieprawidłowy lub nieobsługiwany kod;0;\n", read("EQ?--"));
        // The D- error points at position 2 and the export lacks D;3, so the first line of that
        // file was applied and the short second line rejected.
        assertEquals("19;Nieprawidłowy lub nieobsługiwany kod;2;\n", read("EQD-"));
        assertEquals("19;Nieprawidłowy lub nieobsługiwany kod;0;\n", read("EQD9"));
        assertEquals("D;1;Chleb;350;1\nD;2;Mleko;299;1\n", read("QD--"));
        String summary = read("ANS");
        assertTrue(summary.contains("[raport];U--;0;;QU--"), summary);
        assertTrue(summary.contains("[raport];?--;19;"), summary);
        assertTrue(summary.contains("[programowanie];D-;19;"), summary);
        assertTrue(summary.contains("[programowanie];D9;19;"), summary);
        assertTrue(summary.contains("[eksport];D--;0;;QD--"), summary);
        // The processed request is renamed with its first letter replaced by an underscore, and a
        // second run then stops with "Operacja przetworzona".
        assertTrue(new File(home, "_EQ1.txt").exists());
        assertFalse(new File(home, "REQ1.txt").exists());

        SessionException again = assertThrows(SessionException.class, this::session);
        assertEquals("Operacja przetworzona", again.getMessage());
    }

    @Test
    void configNamingMissingFileGivesSanWithNoTasks() throws Exception {
        put("CFG.txt", "plik=REQ9.txt\n");

        session();

        // A config naming an absent request file yields a summary with code 202 and logs nothing
        // at SEVERE.
        assertTrue(read("SAN").startsWith("[ans];;202;Brak zadań do wykonania;;"));
        assertFalse(log.stream().anyMatch(line -> line.startsWith("SEVERE")), log.toString());
    }

    @Test
    void missingConfigStopsAfterUploadingLeftovers() throws Exception {
        // These files are left in the local directory before the session: the QU result is
        // uploaded, the request is not, and the directory ends up empty.
        Files.writeString(new File(local, "QU--1.txt").toPath(), "U;1\n");
        Files.writeString(new File(local, "REQ5.txt").toPath(), "[raport]\n");

        SessionException missing = assertThrows(SessionException.class, this::session);

        assertEquals("Brak pliku CFG.txt", missing.getMessage());
        assertEquals("U;1\n", read("QU--1"));
        assertFalse(new File(home, "REQ5.txt").exists());
        assertEquals(0, local.list().length);
    }

    @Test
    void exchangeRepeatsAtChosenInterval() throws Exception {
        // With the FTP server stopped, each session fails with a warning, which sessions() counts.
        server.stop();
        values.put("Interval", "10000");
        List<Long> periods = new ArrayList<>();
        // Records each period and divides delay and period by 1000, so a 10000 interval runs a
        // thousand times faster.
        ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1) {
            @Override
            public ScheduledFuture<?> scheduleWithFixedDelay(Runnable task, long delay, long period, TimeUnit unit) {
                periods.add(period);
                return super.scheduleWithFixedDelay(task, delay / 1000, period / 1000, unit);
            }
        };
        EcrExchange exchange = new EcrExchange(settings(), device, logger, executor);

        exchange.start();
        // Waits at most 100 times 50 ms for three failed sessions.
        for (int wait = 0; wait < 100 && sessions() < 3; wait++) {
            Thread.sleep(50);
        }
        // Changing the interval reschedules with 60000 and writes that value back to the settings.
        exchange.setInterval(RefreshInterval.SEC_60);
        executor.shutdownNow();

        assertTrue(sessions() >= 3, log.toString());
        assertEquals(List.of(10000L, 60000L), periods);
        assertEquals("60000", values.get("Interval"));
    }

    private long sessions() {
        return log.stream().filter(line -> line.startsWith("WARNING Wymiana z kasą przerwana")).count();
    }

    private void session() throws SessionException {
        // The local path gets a trailing slash; close runs even when run throws.
        SessionRunner runner = new SessionRunner(new SessionConfig(settings()), device, local.getPath() + "/", logger,
                logger, state);
        try {
            runner.run();
        } finally {
            runner.close();
        }
    }

    private Settings settings() {
        // Settings with no database: section names are ignored, and a key absent from the map
        // throws ParameterException.
        return new Settings(null) {
            @Override
            public String get(String section, String key) throws ParameterException {
                if (!values.containsKey(key)) {
                    throw new ParameterException(key);
                }
                return values.get(key);
            }

            @Override
            public void set(String section, String key, String value) {
                values.put(key, value);
            }
        };
    }

    private void put(String name, String content) throws IOException {
        Files.writeString(new File(home, name).toPath(), content);
    }

    /** Treść jedynego pliku na serwerze, którego nazwa zaczyna się od prefix, a dalej ma tylko cyfry. */
    private String read(String prefix) throws IOException {
        // Matches the prefix followed only by digits and .txt, so QU-- finds QU--.txt or
        // QU--1.txt, and asserts that exactly one such file exists.
        File[] files = home.listFiles((dir, name) -> name.startsWith(prefix) && name.substring(prefix.length()).matches("[0-9]*\\.txt"));
        assertEquals(1, files.length, prefix);
        return Files.readString(files[0].toPath());
    }

    private static int freePort() throws IOException {
        // Binds port 0 to learn a free port, then releases it before the FTP server takes it.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
