package unnamed;

/**
 * Tworzy dzienniki modułów. Dziennik z rodzicem poprzedza komunikaty nazwą modułu i przekazuje je
 * rodzicowi; dziennik bez rodzica pisze do java.util.logging pod nazwą modułu.
 */
public final class LoggerFactory {

    private LoggerFactory() {
    }

    public static Logger create(String name, Logger parent) {
        if (parent == null) {
            // The java.util.logging logger is looked up once, not per message.
            java.util.logging.Logger target = java.util.logging.Logger.getLogger(name);
            return (level, message, thrown) -> target.log(level, message, thrown);
        }
        // Nested loggers stack prefixes: "b" under "a" logs "[a] [b] text".
        return (level, message, thrown) -> parent.log(level, "[" + name + "] " + message, thrown);
    }
}
