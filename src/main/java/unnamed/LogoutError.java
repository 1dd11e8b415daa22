/*
 * Lists the reasons a logout is refused, each paired with a fixed Polish text for the operator
 * that getText returns.
 */
package unnamed;

/**
 * Przyczyna nieudanego wylogowania, z opisem dla operatora.
 */
public enum LogoutError {
    LogoutSessionCannotBeClosed("Sesja operatora nie może zostać zamknięta"),
    LogoutShiftNotOpened("Zmiana operatora nie jest otwarta"),
    LogoutInsufficientPrivileges("Brak uprawnień do zamknięcia zmiany"),
    LogoutCancelled("Wylogowanie zostało anulowane");

    private final String text;

    LogoutError(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
