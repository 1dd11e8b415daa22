/*
 * Answers the logout and shift-close flow reads from the operator: rights, confirmation, drawer
 * and report printouts, final close, payout parameters, and where errors go.
 */
package pl.com.galnolix.pcpos7.application.main;

/**
 * Odpowiedzi operatora przy wylogowaniu i zamykaniu zmiany.
 */
public interface OperatorSessionCloseInfo {

    boolean hasCloseRights();

    boolean isConfirmed();

    boolean isDrawerOpenRequested();

    boolean isXReportRequested();

    boolean isZReportRequested();

    boolean isDocumentPrintRequested();

    void onDocumentPrintSkipped();

    boolean isShiftCloseFinal();

    boolean isOperatorPrintoutEnabled();

    ShiftCloseParameters getCloseParameters();

    void showError(String message);
}
