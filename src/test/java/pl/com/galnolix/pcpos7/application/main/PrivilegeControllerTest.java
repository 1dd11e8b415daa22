/*
 * Tests PrivilegeController with cashier 1 logged in, reusing OperatorSessionControllerTest's
 * setup: role levels, privilege settings, and the authorize loop that asks a UserSource for
 * confirming users. A logging handler on the application logger collects SEVERE messages, which
 * record each refused confirmation. The source hands out scripted users one at a time and sets the
 * password that OperatorAuthorization reads through its supplier. Successful authorizations are
 * read back as Authorized rows in event_log. The session must be started and logged in before the
 * controller is built, and the handler is removed before the session stops.
 */
package pl.com.galnolix.pcpos7.application.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Level;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import unnamed.Access;
import unnamed.Authorizer;
import unnamed.PrivilegeBase;
import unnamed.PrivilegeException;
import unnamed.Role;
import unnamed.UserSource;
import unnamed.ValueKey;

class PrivilegeControllerTest {

    @TempDir
    Path dir;
    /**
     * Another test class's fixture used as a plain object, so its dir must be set by hand before
     * start; TempDir injects only into this class.
     */
    OperatorSessionControllerTest session = new OperatorSessionControllerTest();
    final List<String[]> users = new ArrayList<String[]>();
    /**
     * Shared between source and controller: each returned user sets it, and the supplier in
     * controller() gives it to OperatorAuthorization for the check.
     */
    char[] password = new char[0];
    final List<String> errors = new ArrayList<String>();
    final Handler shown = new Handler() {
        @Override
        public void publish(LogRecord record) {
            // Only SEVERE records are kept, trimmed, so the lists compare as plain messages.
            if (record.getLevel() == Level.SEVERE) {
                errors.add(record.getMessage().trim());
            }
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    };
    /** Kolejni użytkownicy potwierdzający (identyfikator i hasło); po ostatnim anulowanie. */
    final UserSource source = () -> () -> {
        // With no users left the source throws, which authorize treats as a cancellation.
        if (users.isEmpty()) {
            throw new PrivilegeException("Działanie nie zostało potwierdzone");
        }
        String[] user = users.remove(0);
        password = user[1].toCharArray();
        return user[0];
    };
    PrivilegeController privileges;

    @BeforeEach
    void start() throws Exception {
        session.dir = dir;
        session.start();
        session.login("1", "kasjer", "");
        privileges = controller();
        AppContext.getLogger().addHandler(shown);
    }

    @AfterEach
    void stop() throws Exception {
        AppContext.getLogger().removeHandler(shown);
        session.stop();
    }

    /**
     * Building another controller after a setting changes lets that test see the new value.
     */
    PrivilegeController controller() {
        OperatorAuthorization callback = new OperatorAuthorization(session.sessions, () -> password);
        return new PrivilegeController(callback, callback);
    }

    String authorizations() throws Exception {
        // Details pair the privilege name with the code of the confirming operator, for example
        // "FiscalDailyReport 2" when operator 2 confirmed.
        return session.sql("SELECT operator_code, details FROM event_log WHERE event = 'Authorized' ORDER BY id");
    }

    @Test
    void rolesFollowOperatorLevels() throws Exception {
        String[] codes = { "CASHIER", "SUPERVISOR", "MANAGER", "SERVICE", "NONE" };
        // Levels 0 to 3 map to roles and back; level 4 yields NONE, whose level is -1.
        for (int level = 0; level < codes.length; level++) {
            Role role = PrivilegeController.roleFromLevel(level);
            assertEquals(codes[level], role.getCode());
            assertEquals(level < 4 ? level : -1, PrivilegeController.roleLevel(role));
        }
        // The cashier may reprint the shift report at once but needs authorization for the fiscal
        // daily report; with the supervisor logged in it is available, and after release the
        // cashier split returns.
        assertEquals(Access.AVAILABLE, privileges.accessOf(PrivilegeController.reprintShiftReport));
        assertEquals(Access.AUTORIZATION, privileges.accessOf(PrivilegeController.fiscalDailyReport));
        session.login("2", "nadzorca", "");
        assertEquals(Access.AVAILABLE, privileges.accessOf(PrivilegeController.fiscalDailyReport));
        session.sessions.releaseSession();
        assertEquals(Access.AVAILABLE, privileges.accessOf(PrivilegeController.reprintShiftReport));
        assertEquals(Access.AUTORIZATION, privileges.accessOf(PrivilegeController.fiscalDailyReport));
    }

    @Test
    void missingSettingIsWrittenBackAtCashierLevel() throws Exception {
        // CashIn reads back as level 0 and FiscalDailyReport as 1; the count shows one Privileges
        // row per entry of allActions.
        assertEquals("0", AppContext.settings().get("Privileges", "CashIn"));
        assertEquals("1", AppContext.settings().get("Privileges", "FiscalDailyReport"));
        assertEquals(PrivilegeController.allActions.length + ";", session.sql("SELECT COUNT(*) FROM settings WHERE section = 'Privileges'"));
    }

    @Test
    void unmappedPrivilegeIsAllowedWithoutAsking() throws Exception {
        // A non-numeric level leaves the privilege unmapped; it is then allowed, like a privilege
        // unknown to the controller, without asking the source, each logged with cashier 1 as
        // confirmer and no errors.
        AppContext.settings().set("Privileges", "FiscalDailyReport", "nadzorca");
        PrivilegeController unmapped = controller();

        assertTrue(unmapped.authorize(PrivilegeController.fiscalDailyReport, "1", source));
        assertTrue(unmapped.authorize(PrivilegeBase.createPrivilege("Nieznane"), "1", source));
        assertEquals(Access.AVAILABLE, unmapped.accessOf(PrivilegeController.fiscalDailyReport));
        assertEquals("1 FiscalDailyReport 1;1 Nieznane 1;", authorizations());
        assertEquals(List.of(), errors);
    }

    @Test
    void cashierRunsCashierActionAtOnce() throws Exception {
        users.add(new String[] { "2", "nadzorca" });

        // The one scripted user is still there afterwards, so the source was never asked and the
        // cashier confirmed it.
        assertTrue(privileges.authorize(PrivilegeController.reprintShiftReport, "1", source));

        assertEquals(1, users.size());
        assertEquals("1 ReprintShiftReport 1;", authorizations());
    }

    @Test
    void supervisorConfirmsActionAfterRefusedUsers() throws Exception {
        users.add(new String[] { "1", "kasjer" });
        users.add(new String[] { "2", "zle" });
        users.add(new String[] { "77", "nadzorca" });
        users.add(new String[] { "2", "nadzorca" });

        // The first three candidates fail in turn (cashier without rights, wrong password, unknown
        // operator), each logging one error in that order; the fourth confirms as operator 2.
        assertTrue(privileges.authorize(PrivilegeController.fiscalDailyReport, "1", source));

        assertEquals(List.of("Ten użytkownik nie ma odpowiednich uprawnień", "Nieprawidłowe hasło operatora 2", "Nie ma operatora 77"), errors);
        assertEquals("1 FiscalDailyReport 2;", authorizations());
    }

    @Test
    void cancellingRefusesAction() throws Exception {
        // The empty user list makes the source cancel at once: authorize returns false, logs the
        // cancellation and writes no Authorized row.
        assertFalse(privileges.authorize(PrivilegeController.fiscalDailyReport, "1", source));

        assertEquals(List.of("Działanie nie zostało potwierdzone"), errors);
        assertEquals("", authorizations());
    }

    @Test
    void delegateIsIgnoredWithoutLicence() throws Exception {
        privileges.setDelegate(new Authorizer() {
            @Override
            public ValueKey getKey() {
                return new ValueKey(2);
            }

            @Override
            public Role getRole() {
                return PrivilegeController.supervisorRole;
            }
        });

        // The delegate claiming the supervisor role does not grant the action here; with no
        // scripted users the source cancels and authorize returns false.
        assertFalse(privileges.authorize(PrivilegeController.fiscalDailyReport, "1", source));
    }
}
