package pl.com.galnolix.pcpos7.application.main;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.SwingUtilities;

import unnamed.Database;
import unnamed.DatabaseException;
import unnamed.PaymentActions;

/**
 * Start programu: baza danych w folderze roboczym, usługi AppContext, okno główne i sesje
 * operatorów.
 */
public final class PosApplication {

    private PosApplication() {
    }

    public static void main(String[] args) throws DatabaseException {
        Path workDir = Paths.get("").toAbsolutePath();
        Database database = new Database("jdbc:h2:" + workDir.resolve("pos"));
        database.open();
        AppContext.start(database, workDir);
        SwingUtilities.invokeLater(() -> {
            PrivilegeController.initActions();
            MainFrame window = new MainFrame();
            AppContext.setMainWindow(window);
            PaymentActions.install(window);
            window.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent e) {
                    database.close();
                    window.dispose();
                    System.exit(0);
                }
            });
            window.setVisible(true);
        });
    }
}
