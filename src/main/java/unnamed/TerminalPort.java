package unnamed;

/**
 * Porty terminala Elavon: 5188, 5189 i 5191 to porty terminala, 5187 i 5190 to nasłuch kasy.
 */
public enum TerminalPort {
    /**
     * PORT_ALL carries no port number of its own, unlike every other constant here.
     */
    PORT_ALL,
    PORT_5187,
    PORT_5188,
    PORT_5189,
    PORT_5190,
    PORT_5191
}
