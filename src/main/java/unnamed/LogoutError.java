package unnamed;

/**
 * Przyczyna nieudanego wylogowania.
 */
public enum LogoutError {
    LogoutSessionCannotBeClosed,
    LogoutShiftNotOpened,
    LogoutInsufficientPrivileges,
    LogoutCancelled
}
