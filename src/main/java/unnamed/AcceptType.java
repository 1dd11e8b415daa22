package unnamed;

/** The receipt kind of bill details: another name for AcceptMode, whose constants it holds. */
public interface AcceptType {
    AcceptMode ACCEPT_BILL = AcceptMode.ACCEPT_BILL;
}
