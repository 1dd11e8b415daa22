/*
 * Supplies user identifiers for an authorization check by showing a modal dialog that asks for an
 * identifier and a password, once per call of the returned iterator. Cancelling or closing the
 * dialog throws PrivilegeException instead of returning. The password typed with the latest
 * identifier is kept for password() to read afterwards.
 */
package pl.com.galnolix.pcpos7.application.main;

import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import unnamed.PrivilegeException;
import unnamed.UserIterator;
import unnamed.UserSource;

/**
 * Okno autoryzacji: identyfikator i hasło użytkownika, który potwierdza działanie; pytanie trwa, aż
 * operator je anuluje.
 */
class AuthorizationDialog implements UserSource {

    private final MainFrame window;
    /**
     * Starts empty, so password() returns a zero-length array before any confirmed dialog; each
     * confirmation replaces it.
     */
    private char[] password = new char[0];

    AuthorizationDialog(MainFrame window) {
        this.window = window;
    }

    @Override
    public UserIterator iterator() {
        return () -> {
            JTextField id = new JTextField(12);
            JPasswordField typed = new JPasswordField(12);
            Object[] fields = { "Działanie wymaga potwierdzenia przez uprawnionego użytkownika", "Identyfikator", id, "Hasło", typed };
            if (JOptionPane.showConfirmDialog(window, fields, "Autoryzacja", JOptionPane.OK_CANCEL_OPTION,
                    JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION) {
                throw new PrivilegeException("Działanie nie zostało potwierdzone");
            }
            password = typed.getPassword();
            // Surrounding spaces are trimmed from the identifier; the password is kept exactly as
            // typed.
            return id.getText().trim();
        };
    }

    /** Hasło podane razem z ostatnim identyfikatorem. */
    char[] password() {
        return password;
    }
}
