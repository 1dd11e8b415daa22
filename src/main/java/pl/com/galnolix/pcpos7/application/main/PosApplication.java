/*
 * Starts the program. It sets Polish option-pane button texts, opens the H2 database in the
 * working directory, and starts AppContext and the cash register exchange. It then builds the main
 * window on the Swing event thread, where each module adds its menu actions. Closing the window
 * shuts down sessions and the database before the program exits.
 */
package pl.com.galnolix.pcpos7.application.main;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import unnamed.CardPaymentActions;
import unnamed.CashRegister;
import unnamed.Database;
import unnamed.DatabaseException;
import unnamed.EcrExchange;
import unnamed.PaymentActions;
import unnamed.ProductListWindow;

/**
 * Start programu: baza danych w folderze roboczym, usługi AppContext, okno główne i sesje
 * operatorów.
 */
public final class PosApplication {

    private PosApplication() {
    }

    public static void main(String[] args) throws DatabaseException {
        // These keys change the button texts of every JOptionPane created later.
        UIManager.put("OptionPane.yesButtonText", "Tak");
        UIManager.put("OptionPane.noButtonText", "Nie");
        UIManager.put("OptionPane.cancelButtonText", "Anuluj");
        Path workDir = Paths.get("").toAbsolutePath();
        // The database files use the prefix pos in the current working directory, so starting from
        // another folder opens a different database.
        Database database = new Database("jdbc:h2:" + workDir.resolve("pos"));
        database.open();
        AppContext.start(database, workDir);
        EcrExchange ecrExchange = new EcrExchange(AppContext.settings(), new CashRegister());
        ecrExchange.start();
        // Window creation and every install call run on the event dispatch thread, after the
        // database and the exchange have started.
        SwingUtilities.invokeLater(() -> {
            // initActions runs before the install calls that read PrivilegeController's action
            // constants.
            PrivilegeController.initActions();
            MainFrame window = new MainFrame();
            AppContext.setMainWindow(window);
            OperatorSessionController sessions = OperatorActions.install(window);
            DataActions.install(window, database);
            ProductListWindow.install(window, database, workDir);
            PaymentActions.install(window);
            CardPaymentActions.install(window);
            window.addAction("Kasa", "Wymiana z kasą", null, ecrExchange::runNow);
            window.addAction("Kasa", "Częstotliwość wymiany z kasą", null, () -> ExchangeIntervalDialog.show(window, ecrExchange));
            window.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent e) {
                    // Sessions shut down before the database closes; System.exit then ends the JVM
                    // together with the running exchange.
                    sessions.shutdown();
                    database.close();
                    window.dispose();
                    System.exit(0);
                }
            });
            window.setVisible(true);
        });
    }
}
