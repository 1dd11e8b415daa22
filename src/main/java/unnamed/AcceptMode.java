package unnamed;

/** Kind of receipt printed after acceptance; AcceptType is its other name. */
public enum AcceptMode implements AcceptType {
    ACCEPT_BILL, ACCEPT_PREPAID, ACCEPT_TELEKOD
}
