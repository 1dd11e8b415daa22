package pl.com.galnolix.pcpos7.application.main;

import java.nio.file.Path;
import java.util.UUID;

import unnamed.Database;

/** Starts the program's services for payment tests: a fresh database, the server's port and cashier 1 logged in. */
public final class PaymentProgram {

    private PaymentProgram() {
    }

    public static void start(Path workDir, int serverPort) throws Exception {
        // The random suffix gives every start its own in-memory database, and DB_CLOSE_DELAY=-1
        // keeps it alive after the last connection closes.
        Database database = new Database("jdbc:h2:mem:payments-" + UUID.randomUUID() + ";DB_CLOSE_DELAY=-1");
        database.open();
        AppContext.start(database, workDir);
        AppContext.settings().set("Payments", "Port", String.valueOf(serverPort));
        // Logs in operator 1 so payment actions run with a cashier already active.
        new OperatorSession(null, AppContext.getDataModule().findOperator("1", "kasjer".toCharArray()), null).activate();
    }
}
