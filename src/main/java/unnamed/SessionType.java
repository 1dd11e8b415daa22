package unnamed;

/** Kind of a payment session. */
public enum SessionType {
    st_Bill, st_Prepaid
}
