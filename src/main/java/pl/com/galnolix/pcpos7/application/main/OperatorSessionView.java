package pl.com.galnolix.pcpos7.application.main;

import java.util.List;

import unnamed.Operator;

/**
 * Okna sesji operatora: logowanie, otwieranie, zawieszanie i zamykanie sesji.
 */
public interface OperatorSessionView {

    /** Pokazuje okno logowania; przy powodzeniu ustawia operatora próby. */
    void showLogin(LoginAttempt attempt, OperatorSessionOpenInfo openInfo);

    boolean canCloseSession();

    boolean canSuspendSession();

    boolean isFullShiftMode();

    void openSession(String displayInfo, SessionMode mode);

    /**
     * The view is the one the suspended session kept. MainSessionView accepts only screens it
     * created itself.
     */
    void resumeSession(Operator operator, OperatorView view);

    void closeSession(boolean stopServices);

    /**
     * MainSessionView returns null here before any session is opened.
     */
    OperatorView getActiveView();

    void setOperatorLists(List<?> lists);
}
