package pl.com.galnolix.pcpos7.application.main;

import java.nio.file.Path;
import java.util.UUID;

import unnamed.Database;
import unnamed.Language;
import unnamed.Operator;
import unnamed.OperatorPrivileges;
import unnamed.ValueKey;

/** Starts the program's services for payment tests: a fresh database, the server's port and cashier 1 logged in with session token 4711. */
public final class PaymentProgram {

    private PaymentProgram() {
    }

    public static void start(Path workDir, int serverPort) throws Exception {
        Database database = new Database("jdbc:h2:mem:payments-" + UUID.randomUUID() + ";DB_CLOSE_DELAY=-1");
        database.open();
        AppContext.start(database, workDir);
        AppContext.settings().set("Payments", "Port", String.valueOf(serverPort));
        AppContext.setDataModule(new DataModule() {
            @Override
            public Shifts getShifts() {
                return null;
            }

            @Override
            public OperatorConfig getOperatorConfig() {
                return null;
            }

            @Override
            public int getSessionToken() {
                return 4711;
            }
        });
        Operator cashier = new Operator() {
            @Override
            public ValueKey getId() {
                return new ValueKey(1);
            }

            @Override
            public int getNumericId() {
                return 1;
            }

            @Override
            public String getCode() {
                return "1";
            }

            @Override
            public String getFirstName() {
                return "Anna";
            }

            @Override
            public String getLastName() {
                return "Kowalska";
            }

            @Override
            public String getDisplayInfo(boolean full) {
                return "Anna Kowalska";
            }

            @Override
            public Language getLanguage() {
                return null;
            }

            @Override
            public int getAccessLevel() {
                return 0;
            }

            @Override
            public OperatorPrivileges getPrivileges() {
                return null;
            }
        };
        AppContext.getSessionContext().setOperatorSession(new IOperatorSession() {
            @Override
            public Operator getOperator() {
                return cashier;
            }

            @Override
            public String getDeviceId() {
                return "1";
            }

            @Override
            public boolean isShiftOpen() {
                return true;
            }
        });
    }
}
