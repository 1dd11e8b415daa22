package unnamed;

/** Kind of receipt printed after acceptance. */
public enum AcceptMode {
    ACCEPT_BILL, ACCEPT_PREPAID, ACCEPT_TELEKOD
}
