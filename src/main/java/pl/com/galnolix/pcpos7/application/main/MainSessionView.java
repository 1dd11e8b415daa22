/*
 * Implements the session view for the main window. It shows a modal login dialog and passes the
 * typed credentials to the LoginAttempt, and it reads the close, suspend and full-shift switches
 * from settings. It also keeps one active SessionScreen, whose text and operator lists are drawn
 * as centred HTML on the window. openSession builds a new screen, resumeSession puts back a screen
 * passed in as the view, and setOperatorLists appends to the active screen, so one of those two
 * must run first.
 */
package pl.com.galnolix.pcpos7.application.main;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import unnamed.Operator;

/**
 * Sesje operatorów w oknie głównym: okno logowania (identyfikator i hasło albo kod karty), opis
 * sesji na środku okna, zamykanie i zawieszanie sesji według ustawień (Session/CanClose,
 * Session/CanSuspend, Shift/FullMode).
 */
class MainSessionView implements OperatorSessionView {

    private final MainFrame window;
    private SessionScreen active = null;

    MainSessionView(MainFrame window) {
        this.window = window;
    }

    /** Ustawienie włączone, gdy ma wartość 1 albo go nie ma. */
    static boolean isOn(String section, String name) {
        // The stored value is compared with the literal "1", so "0", "true" or any other value
        // counts as off, while the "1" default makes a missing key count as on.
        return "1".equals(AppContext.settings().get(section, name, "1"));
    }

    @Override
    public void showLogin(LoginAttempt attempt, OperatorSessionOpenInfo openInfo) {
        JTextField id = new JTextField(12);
        JPasswordField password = new JPasswordField(12);
        JTextField card = new JTextField(12);
        JCheckBox startScreen = new JCheckBox("Ekran startowy po zalogowaniu");
        Object[] fields = { "Identyfikator", id, "Hasło", password, "albo kod karty", card, startScreen };
        // Any result other than OK, including closing the dialog, marks the attempt as cancelled
        // and skips verification.
        if (JOptionPane.showConfirmDialog(window, fields, "Logowanie operatora", JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION) {
            attempt.cancelled = true;
            return;
        }
        attempt.startScreenRequested = startScreen.isSelected();
        // A non-blank card code takes precedence over identifier and password: a card entry of "
        // 123 " is verified as "123" and the typed password is ignored.
        if (card.getText().trim().isEmpty()) {
            attempt.verify(id.getText().trim(), password.getPassword());
        } else {
            attempt.verifyCard(card.getText().trim().toCharArray());
        }
    }

    @Override
    public boolean canCloseSession() {
        return isOn("Session", "CanClose");
    }

    @Override
    public boolean canSuspendSession() {
        return isOn("Session", "CanSuspend");
    }

    @Override
    public boolean isFullShiftMode() {
        return isOn("Shift", "FullMode");
    }

    @Override
    public void openSession(String displayInfo, SessionMode mode) {
        // The screen text is the mode label, a colon and the display info, so SERVICE with info "A
        // B" gives "Serwis: A B".
        active = new SessionScreen(mode.label + ": " + displayInfo);
        active.show();
    }

    @Override
    public void resumeSession(Operator operator, OperatorView view) {
        // The cast needs a view created by openSession here; its old lists are cleared so
        // setOperatorLists can fill them again without duplicates.
        active = (SessionScreen) view;
        active.lists.clear();
        active.show();
    }

    @Override
    public void closeSession(boolean stopServices) {
        window.showStartScreen();
    }

    @Override
    public OperatorView getActiveView() {
        return active;
    }

    @Override
    public void setOperatorLists(List<?> lists) {
        // Works on the active screen, so openSession or resumeSession must have run first; calling
        // it twice without a resume adds the lists twice.
        active.lists.addAll(lists);
        active.show();
    }

    /** Opis sesji i zestawy operatora pokazywane na środku okna. */
    private final class SessionScreen implements OperatorView {

        private final String text;
        private final List<Object> lists = new ArrayList<Object>();

        SessionScreen(String text) {
            this.text = text;
        }

        void show() {
            // Each list is appended after a <br> through its toString, so text plus two lists
            // gives three centred lines.
            StringBuilder screen = new StringBuilder("<html><center>").append(text);
            for (Object list : lists) {
                screen.append("<br>").append(list);
            }
            window.showScreen(screen.append("</center></html>").toString());
        }

        @Override
        public void dispose(boolean stopServices) {
            lists.clear();
            // The identity check keeps a newer screen active when an older, replaced screen is
            // disposed.
            if (active == this) {
                active = null;
            }
        }
    }
}
