package unnamed;

import java.io.File;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import pl.com.galnolix.pcpos7.application.main.RefreshInterval;

/**
 * Wymiana danych z kasą w tle: co wybrany interwał i na żądanie uruchamia sesję SessionRunner,
 * zawsze z tym samym stanem wymiany, zamyka ją i zapisuje wynik w dzienniku. Sesje nie nakładają
 * się, bo wykonuje je jeden wątek.
 */
public class EcrExchange {

    private static final String INTERVAL = "Interval";

    private final Settings settings;
    private final DeviceConnection device;
    private final Logger logger;
    private final Logger ftpLogger;
    private final ScheduledExecutorService executor;
    private final RunState state = new RunState();
    private ScheduledFuture<?> schedule = null;

    public EcrExchange(Settings settings, DeviceConnection device) {
        // A daemon thread, so a pending session does not keep the JVM running. The single thread
        // keeps sessions one after another.
        this(settings, device, LoggerFactory.create("Ecr", null), Executors.newSingleThreadScheduledExecutor(task -> {
            Thread thread = new Thread(task, "Ecr");
            thread.setDaemon(true);
            return thread;
        }));
    }

    EcrExchange(Settings settings, DeviceConnection device, Logger logger, ScheduledExecutorService executor) {
        this.settings = settings;
        this.device = device;
        this.logger = logger;
        this.ftpLogger = LoggerFactory.create("FTP", logger);
        this.executor = executor;
    }

    /** Planuje sesje co wybrany interwał, pierwszą po upływie interwału. */
    public synchronized void start() {
        if (schedule != null) {
            // cancel(false) lets a running session finish and drops only the later runs.
            schedule.cancel(false);
        }
        long period = getInterval().getIntervalMs();
        // The fixed delay counts from the end of each session, so a long session postpones the
        // next one instead of piling runs up.
        schedule = executor.scheduleWithFixedDelay(this::runSession, period, period, TimeUnit.MILLISECONDS);
    }

    /** Sesja od razu (po bieżącej, jeśli trwa). */
    public void runNow() {
        executor.execute(this::runSession);
    }

    public RefreshInterval getInterval() {
        // Stored in milliseconds, with SEC_300 as the default. A non-numeric setting throws
        // NumberFormatException.
        return RefreshInterval.forMillis(Integer.parseInt(settings.get(SessionConfig.SECTION, INTERVAL,
                String.valueOf(RefreshInterval.SEC_300.getIntervalMs()))));
    }

    /** Zapisuje interwał w ustawieniach; działająca wymiana przechodzi na nowy interwał. */
    public synchronized void setInterval(RefreshInterval interval) throws ParameterException {
        settings.set(SessionConfig.SECTION, INTERVAL, String.valueOf(interval.getIntervalMs()));
        // Restarts only once start() has run; before that the new interval just waits in the
        // settings.
        if (schedule != null) {
            start();
        }
    }

    private void runSession() {
        try {
            // The config is read anew each session, so changed settings apply from the next run.
            SessionConfig config = new SessionConfig(settings);
            new File(config.localDirectory).mkdirs();
            SessionRunner runner = new SessionRunner(config, device, config.localDirectory, logger, ftpLogger, state);
            try {
                runner.run();
                logger.log(Level.INFO, "Wymiana z kasą zakończona");
            } finally {
                // Closed even when run() fails.
                runner.close();
            }
        } catch (SessionException e) {
            logger.log(Level.WARNING, "Wymiana z kasą przerwana: " + e.getMessage(), e);
        } catch (RuntimeException e) {
            logger.log(Level.SEVERE, "Błąd wymiany z kasą", e);
        }
    }
}
