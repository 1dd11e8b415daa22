/*
 * Drives OperatorSessionController through login, shift opening, operator switching, suspension,
 * logout, release and shutdown using scripted views and dialogs. Each test gets a fresh in-memory
 * database and application context, and a main window that answers NO to every question. Results
 * are checked through three outputs: the shifts table, the event log and the printer output file
 * in the temporary directory. Helper queries flatten rows into "col col;" strings so a whole table
 * state fits in one assertion. Setup must start the context and set the main window before the
 * controller is built and initialized.
 */
package pl.com.galnolix.pcpos7.application.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.ResultSet;
import java.sql.Statement;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import unnamed.Answer;
import unnamed.CashAmount;
import unnamed.Currency;
import unnamed.CurrencyAmount;
import unnamed.Database;
import unnamed.DecimalField;
import unnamed.LoginError;
import unnamed.LoginException;
import unnamed.LogoutError;
import unnamed.LogoutException;
import unnamed.Operator;
import unnamed.PrivilegeBase;
import unnamed.SessionException;
import unnamed.TextFiscalPrinter;
import unnamed.ValueKey;

class OperatorSessionControllerTest {

    @TempDir
    Path dir;
    Database database;
    ScriptedView view = new ScriptedView();
    OperatorSessionController sessions;

    @BeforeEach
    void start() throws Exception {
        database = new Database("jdbc:h2:mem:" + UUID.randomUUID() + ";DB_CLOSE_DELAY=-1");
        database.open();
        AppContext.start(database, dir);
        AppContext.setMainWindow(new ScriptedWindow());
        sessions = new OperatorSessionController(view, new StationShiftManager());
        // Initialize runs before any login; the last test shows it also deals with shifts left
        // open by an earlier run.
        sessions.initialize();
    }

    @AfterEach
    void stop() throws Exception {
        // SHUTDOWN closes the in-memory database, which DB_CLOSE_DELAY=-1 would otherwise keep
        // alive until the JVM exits.
        sql("SHUTDOWN");
    }

    /** Widok sesji: logowanie według skryptu (identyfikator i hasło, "karta" i kod, null to anulowanie). */
    static class ScriptedView implements OperatorSessionView {
        String[] login;
        boolean canClose = true;
        boolean canSuspend = true;
        boolean fullMode = true;
        final List<String> screens = new ArrayList<String>();
        final List<Object> lists = new ArrayList<Object>();
        ScriptedScreen active;
        Operator resumed;

        @Override
        public void showLogin(LoginAttempt attempt, OperatorSessionOpenInfo openInfo) {
            // Marks the attempt cancelled instead of verifying anything; the controller then
            // reports LoginCancelled.
            if (login == null) {
                attempt.cancelled = true;
            } else if (login[0].equals("karta")) {
                attempt.verifyCard(login[1].toCharArray());
            } else {
                attempt.verify(login[0], login[1].toCharArray());
            }
        }

        @Override
        public boolean canCloseSession() {
            return canClose;
        }

        @Override
        public boolean canSuspendSession() {
            return canSuspend;
        }

        @Override
        public boolean isFullShiftMode() {
            return fullMode;
        }

        @Override
        public void openSession(String displayInfo, SessionMode mode) {
            // Records mode and display text, and makes a new screen so a test can later check
            // whether that screen was disposed.
            screens.add(mode + " " + displayInfo);
            active = new ScriptedScreen();
        }

        @Override
        public void resumeSession(Operator operator, OperatorView view) {
            resumed = operator;
            // A resumed session brings back its earlier screen, so active points at the very
            // object created when that operator first logged in.
            active = (ScriptedScreen) view;
        }

        @Override
        public void closeSession(boolean stopServices) {
            // Records the code of any operator still in the session context when the start screen
            // is shown; a plain "start" means the context was already cleared.
            IOperatorSession current = AppContext.getSessionContext().getOperatorSession();
            screens.add(current == null ? "start" : "start " + current.getOperator().getCode());
        }

        @Override
        public OperatorView getActiveView() {
            return active;
        }

        @Override
        public void setOperatorLists(List<?> operatorLists) {
            // Lists accumulate across logins, since addAll never clears them.
            lists.addAll(operatorLists);
        }
    }

    static class ScriptedScreen implements OperatorView {
        boolean disposed = false;

        @Override
        public void dispose(boolean stopServices) {
            disposed = true;
        }
    }

    static class ScriptedWindow implements MainWindow {
        @Override
        public void showStartScreen() {
        }

        @Override
        public Answer ask(String title, String question) {
            return Answer.NO;
        }

        @Override
        public void printZReport() {
        }

        /**
         * The X report goes straight to the context's printer so it lands in the printout file; a
         * print failure is rethrown unchecked and fails the test.
         */
        @Override
        public void printXReport(boolean first, boolean second) {
            try {
                AppContext.getPrinter().printXReport();
            } catch (unnamed.PrintException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Okno otwarcia zmiany odpowiadające type z wpłatą amount; requests liczy pytania. */
    static class ScriptedShiftOpen implements ShiftOpenController {
        ShiftOpenType type;
        String amount;
        int requests = 0;

        ScriptedShiftOpen(ShiftOpenType type, String amount) {
            this.type = type;
            this.amount = amount;
        }

        @Override
        public ShiftOpenResponse requestShiftOpen(Operator operator) {
            // Counting calls lets a test prove the controller never asked about opening a shift,
            // with requests left at 0.
            requests++;
            // An empty amount string opens the shift with cash_in 0.00, as the manager logins
            // show.
            return ShiftOpenDialog.response(type, CashAmount.parse(amount));
        }

        @Override
        public boolean isOperatorPrintoutEnabled() {
            return true;
        }

        @Override
        public boolean isStartScreenEnabled() {
            return true;
        }
    }

    /** Wylogowanie: kolejne odpowiedzi wypłaty (null to anulowanie), pozostałe odpowiedzi z pól. */
    static class ScriptedClose implements OperatorSessionCloseInfo {
        boolean rights = true;
        boolean confirmed = true;
        boolean documentPrint = true;
        boolean isFinal = true;
        final List<String> payouts;
        final List<String> errors = new ArrayList<String>();
        boolean printSkipped = false;

        ScriptedClose(String... payouts) {
            this.payouts = new ArrayList<String>(Arrays.asList(payouts));
        }

        @Override
        public boolean hasCloseRights() {
            return rights;
        }

        @Override
        public boolean isConfirmed() {
            return confirmed;
        }

        @Override
        public boolean isDrawerOpenRequested() {
            return true;
        }

        @Override
        public boolean isXReportRequested() {
            return true;
        }

        @Override
        public boolean isZReportRequested() {
            return false;
        }

        @Override
        public boolean isDocumentPrintRequested() {
            return documentPrint;
        }

        @Override
        public void onDocumentPrintSkipped() {
            printSkipped = true;
        }

        @Override
        public boolean isShiftCloseFinal() {
            return isFinal;
        }

        @Override
        public boolean isOperatorPrintoutEnabled() {
            return true;
        }

        @Override
        public ShiftCloseParameters getCloseParameters() {
            // Each call takes the next scripted answer; more calls than answers throws and fails
            // the test.
            String payout = payouts.remove(0);
            // A null answer is passed as cancelled with no amounts; otherwise the parsed cash is
            // the payout.
            return LogoutDialog.parameters(payout == null, payout == null ? new CurrencyAmount[0] : CashAmount.parse(payout));
        }

        @Override
        public void showError(String message) {
            errors.add(message);
        }
    }

    /**
     * Always accepts the shift opening with the given cash-in; a null first argument is passed to
     * the controller's login.
     */
    ScriptedShiftOpen login(String id, String password, String amount) throws Exception {
        view.login = new String[] { id, password };
        ScriptedShiftOpen shiftOpen = new ScriptedShiftOpen(ShiftOpenType.SHIFT_OPEN_ACCEPTED, amount);
        sessions.login(null, shiftOpen);
        return shiftOpen;
    }

    ScriptedClose logout(String... payouts) throws Exception {
        return logout(new ScriptedClose(payouts));
    }

    ScriptedClose logout(ScriptedClose close) throws Exception {
        sessions.logout(close, false);
        return close;
    }

    /**
     * Returns null for statements without a result set (updates, SHUTDOWN); otherwise each row as
     * space-separated column values ending in ';', so an empty result is "" and two rows read like
     * "1 ...;2 ...;".
     */
    String sql(String query) throws Exception {
        try (Statement statement = database.connection().createStatement()) {
            if (!statement.execute(query)) {
                return null;
            }
            StringBuilder rows = new StringBuilder();
            try (ResultSet row = statement.getResultSet()) {
                while (row.next()) {
                    for (int i = 1; i <= row.getMetaData().getColumnCount(); i++) {
                        rows.append(i > 1 ? " " : "").append(row.getString(i));
                    }
                    rows.append(';');
                }
            }
            return rows.toString();
        }
    }

    /**
     * Columns are id, operator id, position, status, cash in and cash out. As the tests use them,
     * status is 1 after opening, 2 after a final close, and 3 after a non-final close or a start
     * that finds the shift still open.
     */
    String shifts() throws Exception {
        return sql("SELECT id, operator_id, shift_position, shift_status, cash_in, cash_out FROM shifts ORDER BY id");
    }

    String events() throws Exception {
        return sql("SELECT operator_code, event, details FROM event_log ORDER BY id");
    }

    String printouts() throws Exception {
        Path file = dir.resolve("drukarka-fiskalna.txt");
        // An empty string when nothing has been printed yet, so contains checks fail instead of
        // throwing.
        return Files.exists(file) ? Files.readString(file) : "";
    }

    boolean printed(String title, String line) throws Exception {
        // Matches a "==== title (...) ====" header followed directly by the given line, so it
        // checks which operator a printout belongs to, not just that the text appears somewhere;
        // Pattern.quote keeps the line literal.
        return Pattern.compile("==== " + title + " \\([^)]*\\) ====\n" + Pattern.quote(line)).matcher(printouts()).find();
    }

    @Test
    void cashierLoginOpensShiftWithCashIn() throws Exception {
        login("1", "kasjer", "100");

        assertEquals("1", sessions.getCurrentSession().getOperator().getCode());
        assertSame(sessions.getCurrentSession(), AppContext.getSessionContext().getOperatorSession());
        // Shift 1 for operator 1 at position 2, status 1, cash in 100.00 and cash out 0.00.
        assertEquals("1 1 2 1 100.00 0.00;", shifts());
        // CashIn details end with their own ';', which together with the row separator gives the
        // ";;".
        assertEquals("1 ShiftOpened null;1 CashIn PLN 100.00;;", events());
        assertTrue(printouts().contains("Logowanie kasjera"));
        assertTrue(printouts().contains("Wpłata na otwarcie zmiany\nPLN 100.00"));
        assertEquals(List.of("CASHIER_FULL 1 Anna Kowalska"), view.screens);
        assertEquals(List.of("Paragony: sprzedaż detaliczna", "Raporty: zmiana kasjera"), view.lists);
    }

    @Test
    void wrongPasswordCardOrCancelIsRefused() throws Exception {
        view.login = new String[] { "1", "zle" };
        // Each refusal path in turn: wrong password, unknown card, cancelled login dialog, then a
        // cancelled shift opening.
        assertEquals(LoginError.LoginParamsIncorrect, assertThrows(LoginException.class, () -> sessions.login(null, null)).getError());
        view.login = new String[] { "karta", "K9999" };
        assertEquals(LoginError.LoginParamsIncorrect, assertThrows(LoginException.class, () -> sessions.login(null, null)).getError());
        view.login = null;
        assertEquals(LoginError.LoginCancelled, assertThrows(LoginException.class, () -> sessions.login(null, null)).getError());
        view.login = new String[] { "1", "kasjer" };
        ScriptedShiftOpen cancelled = new ScriptedShiftOpen(ShiftOpenType.SHIFT_OPEN_CANCELLED, "");
        assertEquals(LoginError.LoginCancelled, assertThrows(LoginException.class, () -> sessions.login(null, cancelled)).getError());

        // Additional discount lines together with the LP device and a text printer make login fail
        // with a dedicated error; the printer is installed after both settings change.
        sql("UPDATE settings SET val = '1' WHERE section = 'Discount' AND name = 'AdditionalDiscountLines'");
        sql("UPDATE settings SET val = 'LP' WHERE section = 'Fiscal' AND name = 'Devices'");
        AppContext.setPrinter(new TextFiscalPrinter(dir.resolve("drukarka-fiskalna.txt"), false));
        assertEquals(LoginError.FiscalPrinterNotSupportedAdditionalDiscountLinesLP,
                assertThrows(LoginException.class, () -> login("1", "kasjer", "")).getError());

        // No refused attempt leaves a shift row or a current session behind.
        assertEquals("", shifts());
        assertThrows(SessionException.class, () -> sessions.getCurrentSession());
    }

    @Test
    void sameOperatorLoggingInAgainChangesNothing() throws Exception {
        login("1", "kasjer", "100");
        IOperatorSession session = sessions.getCurrentSession();
        String events = events();

        ScriptedShiftOpen again = login("1", "kasjer", "50");

        // Logging in again as the current operator neither asks about the shift nor writes any
        // shift or event row.
        assertEquals(0, again.requests);
        assertSame(session, sessions.getCurrentSession());
        assertEquals("1 1 2 1 100.00 0.00;", shifts());
        assertEquals(events, events());
    }

    @Test
    void secondOperatorClosesTheShiftOfTheFirst() throws Exception {
        login("3", "menadzer", "");
        ScriptedScreen first = view.active;

        login("1", "kasjer", "20");

        // The cashier's login closes the manager's shift 1 (status 2) before opening shift 2 with
        // 20.00; the positions differ, 4 for operator 3 and 2 for operator 1.
        assertEquals("1 3 4 2 0.00 0.00;2 1 2 1 20.00 0.00;", shifts());
        assertEquals("1", sessions.getCurrentSession().getOperator().getCode());
        assertTrue(first.disposed);
        assertTrue(printed("Wylogowanie kasjera", "Operator: 3 Ewa Wiśniewska"));
        assertTrue(events().contains("3 SessionEnded null;"));
    }

    @Test
    void cashInWithoutDefaultCurrencyOpensNoShiftAndLeavesNoSession() throws Exception {
        login("3", "menadzer", "");
        // A currency with id 2 that is not the default, so the cash-in below cannot be booked.
        Currency euro = new Currency() {
            @Override
            public int getId() {
                return 2;
            }

            @Override
            public String getCode() {
                return "EUR";
            }

            @Override
            public String getName() {
                return "Euro";
            }

            @Override
            public boolean isDefault() {
                return false;
            }
        };
        view.login = new String[] { "1", "kasjer" };
        // Ignores the scripted amount and returns a cash-in of 20 in that currency.
        ScriptedShiftOpen euroCashIn = new ScriptedShiftOpen(ShiftOpenType.SHIFT_OPEN_ACCEPTED, "") {
            @Override
            public ShiftOpenResponse requestShiftOpen(Operator operator) {
                return ShiftOpenDialog.response(type, new CurrencyAmount[] { new CashAmount(euro, DecimalField.valueOf(20)) });
            }
        };

        SessionException refused = assertThrows(SessionException.class, () -> sessions.login(null, euroCashIn));

        // The refusal comes only after the previous operator was logged out: shift 1 is closed and
        // printed, the context holds no session, and the start screen is last.
        assertEquals("Brak waluty domyślnej", refused.getCause().getMessage());
        assertEquals("1 3 4 2 0.00 0.00;", shifts());
        assertThrows(SessionException.class, () -> sessions.getCurrentSession());
        assertNull(AppContext.getSessionContext().getOperatorSession());
        assertEquals("start", view.screens.get(view.screens.size() - 1));
        assertTrue(printed("Wylogowanie kasjera", "Operator: 3 Ewa Wiśniewska"));
        login("3", "menadzer", "");
        // A later login opens a new shift 2 rather than reopening shift 1.
        assertEquals("1 3 4 2 0.00 0.00;2 3 4 1 0.00 0.00;", shifts());
    }

    @Test
    void suspendedOperatorResumesOnNextLogin() throws Exception {
        // With closing refused, switching operators suspends the current session instead of
        // closing it, so no logout printout appears.
        view.canClose = false;
        login("1", "kasjer", "100");
        IOperatorSession first = sessions.getCurrentSession();
        login("2", "nadzorca", "");
        assertFalse(printouts().contains("Wylogowanie kasjera"));

        login("1", "kasjer", "");

        assertSame(first, sessions.getCurrentSession());
        assertEquals("1", view.resumed.getCode());
        assertTrue(sessions.getCurrentSession().isShiftOpen());
        // Returning to operator 1 reuses the same session object and screen with a shift open; the
        // expected rows show both earlier shifts closed and operator 1 working in a new shift 3
        // without cash in.
        assertEquals("1 1 2 2 100.00 0.00;2 2 3 2 0.00 0.00;3 1 2 1 0.00 0.00;", shifts());
    }

    @Test
    void logoutClosesShiftWithPayoutDrawerDocumentAndXReport() throws Exception {
        login("1", "kasjer", "100");

        // The payout "80,50" uses a comma and is stored as 80.50.
        logout("80,50");

        assertEquals("1 1 2 2 100.00 80.50;", shifts());
        assertTrue(events().endsWith("1 DrawerOpened null;1 CashOut PLN 80.50;;1 LoggedOut null;"));
        String printed = printouts();
        assertTrue(printed.contains("Otwarcie szuflady"));
        assertTrue(printed.contains("Wypłata na zamknięcie zmiany\nPLN 80.50"));
        assertTrue(printed.contains("==== Dokument zmiany nr 1"));
        assertTrue(printed.contains("Operator: 1 Anna Kowalska\nOtwarcie: "));
        assertTrue(printed.contains("Wpłaty: 100.00\nWypłaty: 80.50\nZdarzenia zmiany:\n"));
        assertTrue(printed.contains(" CashIn PLN 100.00;\n"));
        // The X report is printed before the logout printout.
        assertTrue(printed.indexOf("==== Raport X") < printed.indexOf("==== Wylogowanie kasjera"));
        assertThrows(SessionException.class, () -> sessions.getCurrentSession());
        assertNull(AppContext.getSessionContext().getOperatorSession());
    }

    @Test
    void refusedLogoutsKeepTheSession() throws Exception {
        // With nobody logged in, logout fails and the cause carries the reason.
        LogoutException nobody = assertThrows(LogoutException.class, () -> logout(""));
        assertEquals("Brak zalogowanego operatora", nobody.getCause().getMessage());
        login("1", "kasjer", "");

        ScriptedClose close = new ScriptedClose((String) null);
        close.rights = false;
        // Each refusal is checked in turn on the same scripted close: no rights, not confirmed,
        // and then, with confirmation restored and true as the second argument, still cancelled;
        // finally a view that cannot close the session.
        assertEquals(LogoutError.LogoutInsufficientPrivileges, assertThrows(LogoutException.class, () -> sessions.logout(close, false)).getError());
        close.rights = true;
        close.confirmed = false;
        assertEquals(LogoutError.LogoutCancelled, assertThrows(LogoutException.class, () -> sessions.logout(close, false)).getError());
        close.confirmed = true;
        assertEquals(LogoutError.LogoutCancelled, assertThrows(LogoutException.class, () -> sessions.logout(close, true)).getError());
        view.canClose = false;
        assertEquals(LogoutError.LogoutSessionCannotBeClosed, assertThrows(LogoutException.class, () -> logout("")).getError());

        // After all refusals the shift is still open with no cash out, and operator 1 stays
        // current.
        assertEquals("1 1 2 1 0.00 0.00;", shifts());
        assertEquals("1", sessions.getCurrentSession().getOperator().getCode());
    }

    @Test
    void payoutCancelledAfterDrawerOpenedIsAskedAgain() throws Exception {
        login("1", "kasjer", "");

        // The first payout answer cancels after the drawer was opened; the controller shows the
        // error and asks again, and the second answer, 10, closes the shift.
        ScriptedClose close = logout(null, "10");

        assertEquals(List.of("Po otwarciu szuflady nie można anulować zamykania zmiany"), close.errors);
        assertEquals("1 1 2 2 0.00 10.00;", shifts());
    }

    @Test
    void releaseSessionClosesShiftAndLogsOperatorOut() throws Exception {
        login("1", "kasjer", "");

        sessions.releaseSession();
        // The second release with no session neither throws nor adds any shift rows.
        sessions.releaseSession();

        assertEquals("1 1 2 2 0.00 0.00;", shifts());
        assertTrue(printouts().contains("Wylogowanie kasjera"));
        assertThrows(SessionException.class, () -> sessions.getCurrentSession());
        assertEquals("start", view.screens.get(view.screens.size() - 1));
    }

    @Test
    void shutdownEndsCurrentAndSuspendedSessions() throws Exception {
        view.canClose = false;
        login("1", "kasjer", "");
        ScriptedScreen first = view.active;
        login("2", "nadzorca", "");
        ScriptedScreen second = view.active;

        // Shutdown disposes the current and the suspended screen alike and closes both shifts; the
        // logout printout names operator 2.
        sessions.shutdown();

        assertTrue(first.disposed);
        assertTrue(second.disposed);
        assertEquals("1 1 2 2 0.00 0.00;2 2 3 2 0.00 0.00;", shifts());
        assertTrue(printed("Wylogowanie kasjera", "Operator: 2 Piotr Nowak"));
    }

    @Test
    void findsOperatorByPasswordOrCard() throws Exception {
        // Lookup needs both code and matching password; a wrong password or unknown code gives
        // null.
        assertEquals("Piotr", sessions.findOperator("2", "nadzorca").getFirstName());
        assertNull(sessions.findOperator("2", "kasjer"));
        assertNull(sessions.findOperator("77", "kasjer"));
        // Card lookup finds operator 9, who has the service-shift privilege but not the cashier
        // one; a card code with a trailing space matches nothing.
        Operator service = sessions.findOperatorByCard("K0009");
        assertEquals("9", service.getCode());
        assertTrue(service.getPrivileges().has(PrivilegeBase.SERVICE_SHIFT));
        assertFalse(service.getPrivileges().has(PrivilegeBase.CASHIER_SHIFT));
        assertNull(sessions.findOperatorByCard("K0001 "));
    }

    @Test
    void printsShiftDocumentAgain() throws Exception {
        login("1", "kasjer", "5");
        ScriptedClose close = new ScriptedClose("");
        close.documentPrint = false;
        // With document printing declined, the skip callback runs and no shift document is printed
        // at logout.
        logout(close);
        assertTrue(close.printSkipped);
        assertFalse(printouts().contains("Dokument zmiany"));

        // Reloading document 1 by key and printing it separately gives the same document with cash
        // in 5.00.
        sessions.printShiftDocument(AppContext.getDataModule().getShifts().getDocument(new ValueKey(1), null));

        assertTrue(printouts().contains("==== Dokument zmiany nr 1"));
        assertTrue(printouts().contains("Wpłaty: 5.00\nWypłaty: 0.00\nZdarzenia zmiany:\n"));
    }

    @Test
    void interruptedShiftIsContinued() throws Exception {
        login("1", "kasjer", "100");
        ScriptedClose close = new ScriptedClose("");
        // A non-final close leaves the shift at status 3.
        close.isFinal = false;
        logout(close);
        assertEquals("1 1 2 3 100.00 0.00;", shifts());

        view.fullMode = false;
        // With full shift mode off, the next login continues that shift without asking, returns it
        // to status 1 with cash in kept, and logs ShiftContinued.
        ScriptedShiftOpen shiftOpen = login("1", "kasjer", "");

        assertEquals(0, shiftOpen.requests);
        assertEquals("1 1 2 1 100.00 0.00;", shifts());
        assertTrue(events().endsWith("1 ShiftContinued null;"));
    }

    @Test
    void shiftOpenAtTheSamePositionAbortsLogin() throws Exception {
        // Adds operator id 5 with code '5' at level 0 and operator id 6 with code '8' at level 3,
        // matching the seeded cashier and service operator.
        sql("INSERT INTO operators (id, code, password, first_name, last_name, access_level) VALUES "
                + "(5, '5', 'kasjer2', 'Ola', 'Lis', 0), (6, '8', 'serwis2', 'Adam', 'Kos', 3)");
        login("1", "kasjer", "");

        // A second cashier is refused while operator 1 has a shift open at the same position; the
        // session stays with operator 1.
        SessionException cashier = assertThrows(SessionException.class, () -> login("5", "kasjer2", ""));
        assertEquals("Nie można otworzyć sesji dla operatora: na tej pozycji jest otwarta zmiana operatora nr 1", cashier.getMessage());
        assertEquals("1", sessions.getCurrentSession().getOperator().getCode());
        // Operator 9 then logs in, closing shift 1 and opening shift 2 at position 0; operator 8
        // is refused before the shift dialog is ever asked.
        login("9", "serwis", "");
        ScriptedShiftOpen notAsked = new ScriptedShiftOpen(ShiftOpenType.SHIFT_OPEN_ACCEPTED, "");
        view.login = new String[] { "8", "serwis2" };
        assertThrows(SessionException.class, () -> sessions.login(null, notAsked));
        assertEquals(0, notAsked.requests);

        assertEquals("9", sessions.getCurrentSession().getOperator().getCode());
        assertEquals("1 1 2 2 0.00 0.00;2 4 0 1 0.00 0.00;", shifts());
    }

    @Test
    void shiftsLeftOpenAreInterruptedOnStart() throws Exception {
        login("1", "kasjer", "");
        // Initializing the same controller again while its shift is open must return within five
        // seconds and leaves the shift open.
        assertTimeoutPreemptively(Duration.ofSeconds(5), () -> sessions.initialize());
        assertEquals("1 1 2 1 0.00 0.00;", shifts());

        // A new controller's initialize finds shift 1 still open and moves it to status 3.
        new OperatorSessionController(view, new StationShiftManager()).initialize();

        assertEquals("1 1 2 3 0.00 0.00;", shifts());
    }
}
