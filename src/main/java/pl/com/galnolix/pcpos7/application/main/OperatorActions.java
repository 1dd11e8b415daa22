/*
 * Connects operator sessions to the main window. install builds the session controller, the
 * authorization chain and the Sesja and Program menu actions, then returns the controller to the
 * caller. Privileged checks go through a predicate that asks PrivilegeController to authorize a
 * privilege for the current operator code, and the authorization dialog supplies the confirming
 * user. Each action catches its own login, session, database or print errors and reports them
 * through AppContext.showError, so none escapes the event handler.
 */
package pl.com.galnolix.pcpos7.application.main;

import java.awt.event.WindowEvent;
import java.util.function.Predicate;

import javax.swing.JOptionPane;

import unnamed.DatabaseException;
import unnamed.LoginException;
import unnamed.LogoutException;
import unnamed.PrintException;
import unnamed.Privilege;
import unnamed.SessionException;
import unnamed.ValueKey;

/**
 * Sesje operatorów i uprawnienia w oknie głównym: menu Sesja (logowanie, wylogowanie, zwolnienie
 * stanowiska, wydruk dokumentu zmiany) i Program (zakończenie); akcje z uprawnieniem ruszają po
 * autoryzacji przez PrivilegeController.
 */
final class OperatorActions {

    private OperatorActions() {
    }

    /** Kontroler sesji programu, gotowy do logowania. */
    static OperatorSessionController install(MainFrame window) {
        OperatorSessionController sessions = new OperatorSessionController(new MainSessionView(window), new StationShiftManager());
        // The controller is initialized before any menu action that uses it is registered.
        sessions.initialize();
        AuthorizationDialog users = new AuthorizationDialog(window);
        // One object serves as both arguments of PrivilegeController, and the dialog's password
        // method supplies the confirming operator's password on demand.
        OperatorAuthorization callback = new OperatorAuthorization(sessions, users::password);
        PrivilegeController privileges = new PrivilegeController(callback, callback);
        // operatorCode is read on every check, so authorization follows whoever is logged in at
        // that moment, or gets null when nobody is.
        Predicate<Privilege> authorization = privilege -> privileges.authorize(privilege, callback.operatorCode(), users);
        window.setAuthorization(authorization);

        window.addAction("Sesja", "Zaloguj", null, () -> {
            try {
                // A new ShiftOpenDialog is created for every login, so no dialog state carries
                // over between logins.
                sessions.login(null, new ShiftOpenDialog(window));
            } catch (LoginException e) {
                AppContext.showError("Logowanie", e.getError().getText());
            } catch (SessionException e) {
                AppContext.showError("Logowanie", e.getMessage());
            }
        });
        window.addAction("Sesja", "Wyloguj", null, () -> {
            try {
                sessions.logout(new LogoutDialog(window, authorization), false);
            } catch (LogoutException e) {
                // Shows the error text when the exception carries one; otherwise it shows the
                // message together with the message of its cause.
                AppContext.showError("Wylogowanie", e.getError() != null ? e.getError().getText() : e.getMessage() + ": " + e.getCause().getMessage());
            }
        });
        window.addAction("Sesja", "Zwolnij stanowisko", null, () -> {
            try {
                sessions.releaseSession();
            } catch (SessionException e) {
                AppContext.showError("Zwolnienie stanowiska", e.getMessage());
            }
        });
        window.addAction("Sesja", "Drukuj dokument zmiany", PrivilegeController.reprintShiftReport, () -> {
            String number = JOptionPane.showInputDialog(window, "Numer zmiany", "Dokument zmiany", JOptionPane.QUESTION_MESSAGE);
            // A cancelled input dialog returns null, and nothing is printed.
            if (number != null) {
                try {
                    // The typed number is trimmed and parsed as a long key, so " 1 2" fails to
                    // parse and the error shows the text as typed.
                    sessions.printShiftDocument(AppContext.getDataModule().getShifts().getDocument(new ValueKey(Long.parseLong(number.trim())), null));
                } catch (DatabaseException | PrintException e) {
                    AppContext.showError("Dokument zmiany", e.getMessage());
                } catch (NumberFormatException e) {
                    AppContext.showError("Dokument zmiany", "Nieprawidłowy numer zmiany: " + number);
                }
            }
        });
        // Exit sends WINDOW_CLOSING instead of ending the program directly, so the close listener
        // registered in PosApplication runs the shutdown.
        window.addAction("Program", "Zakończ", PrivilegeController.programExit,
                () -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
        return sessions;
    }
}
