package unnamed;

/** Stage of a bill or prepaid session. */
public enum SessionState {
    ss_1Initialized, ss_2Active, ss_3Accepted, ss_4Cancelled
}
