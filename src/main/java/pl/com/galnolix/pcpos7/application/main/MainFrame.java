/*
 * Builds the main window: a menu bar whose menus are created on first use, and a centered label
 * used as the screen. Menu entries go through addAction, which runs an action only when it has no
 * privilege or the current authorization predicate accepts it. Runtime failures in an action
 * become a log entry and an error dialog. The frame also prints X and Z reports through the
 * application printer and shows the start screen based on the current operator session.
 */
package pl.com.galnolix.pcpos7.application.main;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;
import java.util.logging.Level;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import unnamed.Answer;
import unnamed.PrintException;
import unnamed.Privilege;

/**
 * Okno główne: menu, z którego startują prace programu, i ekran startowy.
 */
public class MainFrame extends JFrame implements MainWindow {

    private final Map<String, JMenu> menus = new LinkedHashMap<String, JMenu>();
    private final JLabel screen = new JLabel("", SwingConstants.CENTER);
    /**
     * Accepts every privilege until setAuthorization replaces it. Items read this field when
     * clicked, so a replacement also covers items added earlier.
     */
    private Predicate<Privilege> authorization = privilege -> true;

    public MainFrame() {
        super("Stanowisko kasowe");
        // The close button neither hides nor exits the window.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setJMenuBar(new JMenuBar());
        screen.setFont(screen.getFont().deriveFont(Font.BOLD, 20f));
        getContentPane().add(screen, BorderLayout.CENTER);
        setSize(900, 600);
        setLocationRelativeTo(null);
        // Sesja is created first, so it stays leftmost; Raporty follows because menus join the bar
        // in the order they are first used.
        menu("Sesja");
        // The menu's X report asks for confirmation and shows print errors in a dialog. The Z
        // report item runs only after fiscalDailyReport is confirmed.
        addAction("Raporty", "Raport X", null, () -> printXReport(true, true));
        addAction("Raporty", "Raport dobowy Z", PrivilegeController.fiscalDailyReport, this::printZReport);
        showStartScreen();
    }

    /** Sprawdzenie uprawnienia wykonywane przed akcją menu, która je ma. */
    void setAuthorization(Predicate<Privilege> authorization) {
        this.authorization = authorization;
    }

    /** Pozycja menu uruchamiająca akcję; akcja z uprawnieniem rusza po jego potwierdzeniu. */
    public void addAction(String menu, String label, Privilege privilege, Runnable action) {
        JMenuItem item = new JMenuItem(label);
        item.addActionListener(e -> {
            try {
                // A null privilege means the item is unrestricted.
                if (privilege == null || authorization.test(privilege)) {
                    action.run();
                }
            } catch (RuntimeException ex) {
                AppContext.getLogger().log(Level.SEVERE, label, ex);
                AppContext.showError(label, String.valueOf(ex.getMessage()));
            }
        });
        menu(menu).add(item);
    }

    private JMenu menu(String name) {
        JMenu menu = menus.get(name);
        // The first request for a name creates the menu, remembers it and appends it to the bar.
        // Later requests for the same name return the same menu.
        if (menu == null) {
            menu = new JMenu(name);
            menus.put(name, menu);
            getJMenuBar().add(menu);
        }
        return menu;
    }

    /** Tekst środka okna, np. opis zalogowanego operatora. */
    public void showScreen(String text) {
        screen.setText(text);
    }

    @Override
    public void showStartScreen() {
        // With no operator session the login prompt is shown; otherwise the operator's display
        // info is shown.
        IOperatorSession session = AppContext.getSessionContext().getOperatorSession();
        showScreen(session == null ? "Zaloguj się, aby rozpocząć pracę"
                : "Ekran startowy: " + session.getOperator().getDisplayInfo(false));
    }

    @Override
    public Answer ask(String title, String question) {
        int answer = JOptionPane.showConfirmDialog(this, question, title, JOptionPane.YES_NO_OPTION);
        return answer == JOptionPane.YES_OPTION ? Answer.YES : Answer.NO;
    }

    @Override
    public void printZReport() {
        try {
            AppContext.getPrinter().printZReport();
        } catch (PrintException e) {
            AppContext.showError("Raport dobowy", e.getMessage());
        }
    }

    @Override
    public void printXReport(boolean confirm, boolean reportErrors) {
        // With confirm set, any answer other than YES cancels. reportErrors chooses between an
        // error dialog and a WARNING log entry for print failures.
        if (confirm && ask("Raport X", "Wydrukować raport X?") != Answer.YES) {
            return;
        }
        try {
            AppContext.getPrinter().printXReport();
        } catch (PrintException e) {
            if (reportErrors) {
                AppContext.showError("Raport X", e.getMessage());
            } else {
                AppContext.getLogger().log(Level.WARNING, "Raport X", e);
            }
        }
    }
}
