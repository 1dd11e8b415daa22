package unnamed;

import java.util.logging.Level;

/**
 * Dziennik modułu: komunikaty z poziomem i opcjonalnym wyjątkiem.
 */
public interface Logger {

    void log(Level level, String message, Throwable thrown);

    /**
     * Same as passing null for thrown, so no exception is recorded.
     */
    default void log(Level level, String message) {
        log(level, message, null);
    }
}
