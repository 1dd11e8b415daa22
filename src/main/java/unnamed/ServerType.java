package unnamed;

/**
 * Serwery kasy, na które terminal Elavon wysyła komunikaty.
 */
public enum ServerType {
    /**
     * SERVER_5187 selects the 5187 socket and streams in ServerListener; SERVER_5190 selects the
     * others.
     */
    SERVER_5187,
    SERVER_5190
}
