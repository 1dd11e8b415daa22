package unnamed;

/** One position of a payment session. */
public interface SessionEntry {
}
