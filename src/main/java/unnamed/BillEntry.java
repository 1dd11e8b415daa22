package unnamed;

/** A position of a bill session. */
public interface BillEntry extends SessionEntry {
}
