package unnamed;

/** What a change of a registered position alters. */
public enum ChangeType {
    /**
     * The only kind of change this enum allows.
     */
    TC_AMOUNT
}
