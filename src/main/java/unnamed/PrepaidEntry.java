package unnamed;

/** A position of a prepaid session. */
public interface PrepaidEntry extends SessionEntry {
}
