/*
 * Collects the operator's logout choices. A confirm dialog shows checkboxes for the drawer, X
 * report, Z report, shift document print and final close, and the getters read those boxes
 * afterwards. isConfirmed must therefore be shown first for the choices to reflect the user's
 * input. Close rights and the Z report depend on the authorization predicate passed in. The payout
 * amount is asked for repeatedly until it parses or the user cancels.
 */
package pl.com.galnolix.pcpos7.application.main;

import java.util.function.Predicate;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;

import unnamed.CashAmount;
import unnamed.CurrencyAmount;
import unnamed.Privilege;

/**
 * Okno wylogowania: potwierdzenie, szuflada, raporty X i Z, wydruk dokumentu zmiany, ostateczność
 * zamknięcia i wypłata na zamknięcie zmiany. Prawo zamknięcia zmiany daje autoryzacja
 * cashierShiftClose.
 */
class LogoutDialog implements OperatorSessionCloseInfo {

    private final MainFrame window;
    private final Predicate<Privilege> authorization;
    /**
     * Each box is created once with its default state and keeps the user's last choice across
     * later isConfirmed calls.
     */
    private final JCheckBox drawer = new JCheckBox("Otwórz szufladę", true);
    private final JCheckBox xReport = new JCheckBox("Raport X");
    private final JCheckBox zReport = new JCheckBox("Raport dobowy Z");
    private final JCheckBox document = new JCheckBox("Drukuj dokument zmiany", true);
    private final JCheckBox finalClose = new JCheckBox("Zamknij zmianę ostatecznie", true);

    LogoutDialog(MainFrame window, Predicate<Privilege> authorization) {
        this.window = window;
        this.authorization = authorization;
    }

    @Override
    public boolean hasCloseRights() {
        return authorization.test(PrivilegeController.cashierShiftClose);
    }

    @Override
    public boolean isConfirmed() {
        Object[] fields = { "Zamknąć zmianę i wylogować operatora?", drawer, xReport, zReport, document, finalClose };
        return JOptionPane.showConfirmDialog(window, fields, "Wylogowanie", JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.QUESTION_MESSAGE) == JOptionPane.OK_OPTION;
    }

    @Override
    public boolean isDrawerOpenRequested() {
        return drawer.isSelected();
    }

    @Override
    public boolean isXReportRequested() {
        return xReport.isSelected();
    }

    @Override
    public boolean isZReportRequested() {
        // A ticked Z report counts only if fiscalDailyReport passes the authorization, and the
        // predicate is tested on each call.
        return zReport.isSelected() && authorization.test(PrivilegeController.fiscalDailyReport);
    }

    @Override
    public boolean isDocumentPrintRequested() {
        return document.isSelected();
    }

    @Override
    public void onDocumentPrintSkipped() {
        AppContext.getLogger().info("Dokument zmiany nie został wydrukowany; można go wydrukować z menu Sesja");
    }

    @Override
    public boolean isShiftCloseFinal() {
        return finalClose.isSelected();
    }

    @Override
    public boolean isOperatorPrintoutEnabled() {
        // The setting is read from the OperatorPrintout entry of the Shift section through
        // MainSessionView.
        return MainSessionView.isOn("Shift", "OperatorPrintout");
    }

    /** Wypłata wpisana przez operatora; pusta kwota to zamknięcie bez wypłaty. */
    @Override
    public ShiftCloseParameters getCloseParameters() {
        // Loops until the input parses. Cancel gives null text, which returns cancelled parameters
        // with no currencies. A NumberFormatException shows an error and asks again.
        while (true) {
            String text = JOptionPane.showInputDialog(window, "Wypłata na zamknięcie zmiany", "Wylogowanie", JOptionPane.QUESTION_MESSAGE);
            try {
                return parameters(text == null, text == null ? new CurrencyAmount[0] : CashAmount.parse(text));
            } catch (NumberFormatException e) {
                showError("Nieprawidłowa kwota wypłaty: " + text);
            }
        }
    }

    /**
     * hasPayout is true only for a non-empty array, so the cancel case, built with an empty array,
     * never reports a payout. The array is returned as given.
     */
    static ShiftCloseParameters parameters(boolean cancelled, CurrencyAmount[] currencies) {
        return new ShiftCloseParameters() {
            @Override
            public boolean isCancelled() {
                return cancelled;
            }

            @Override
            public boolean hasPayout() {
                return currencies.length > 0;
            }

            @Override
            public CurrencyAmount[] getCurrencies() {
                return currencies;
            }
        };
    }

    @Override
    public void showError(String message) {
        AppContext.showError("Wylogowanie", message);
    }
}
