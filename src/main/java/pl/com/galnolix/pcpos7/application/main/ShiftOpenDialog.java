/*
 * Asks an operator how to open a shift. The buttons offered depend on the operator's privileges,
 * and the opening cash amount typed in the same dialog is parsed into currency amounts. The dialog
 * repeats until the operator cancels or enters an amount that CashAmount.parse accepts. The choice
 * and the amounts are returned together as a ShiftOpenResponse.
 */
package pl.com.galnolix.pcpos7.application.main;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

import unnamed.CashAmount;
import unnamed.CurrencyAmount;
import unnamed.Operator;
import unnamed.OperatorPrivileges;
import unnamed.PrivilegeBase;

/**
 * Okno otwierania zmiany: wpłata gotówki na otwarcie i wybór zgodny z uprawnieniami operatora;
 * wydruk operatora i ekran startowy według ustawień (Shift/OperatorPrintout, Shift/StartScreen).
 */
class ShiftOpenDialog implements ShiftOpenController {

    private final MainFrame window;

    ShiftOpenDialog(MainFrame window) {
        this.window = window;
    }

    @Override
    public ShiftOpenResponse requestShiftOpen(Operator operator) {
        OperatorPrivileges privileges = operator.getPrivileges();
        List<ShiftOpenType> types = new ArrayList<ShiftOpenType>();
        if (privileges.has(PrivilegeBase.CASHIER_SHIFT)) {
            types.add(ShiftOpenType.SHIFT_OPEN_ACCEPTED);
        }
        if (privileges.has(PrivilegeBase.SERVICE_SHIFT)) {
            types.add(ShiftOpenType.SHIFT_OPEN_SERVICE);
        }
        if (privileges.has(PrivilegeBase.SUPERVISOR_SHIFT) || privileges.has(PrivilegeBase.MANAGER_SHIFT)) {
            types.add(ShiftOpenType.SUPERVISOR_LOGIN);
        }
        // With OperatorAccount levels: level 0 gets open and cancel, levels 1 and 2 get open,
        // supervisor login and cancel, level 3 gets service open and cancel, and any other level
        // gets service login and cancel.
        if (!privileges.has(PrivilegeBase.CASHIER_SHIFT) && !privileges.has(PrivilegeBase.SERVICE_SHIFT)) {
            types.add(ShiftOpenType.SERVICE_LOGIN);
        }
        // Cancel is always the last button, and labels[0] is the default one.
        types.add(ShiftOpenType.SHIFT_OPEN_CANCELLED);
        String[] labels = new String[types.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = types.get(i).label;
        }
        JTextField amount = new JTextField(10);
        Object[] fields = { "Operator: " + operator.getDisplayInfo(true), "Wpłata na otwarcie zmiany", amount };
        while (true) {
            int choice = JOptionPane.showOptionDialog(window, fields, "Otwarcie zmiany", JOptionPane.DEFAULT_OPTION,
                    JOptionPane.PLAIN_MESSAGE, null, labels, labels[0]);
            // A negative result, as when the dialog is closed, counts as cancel.
            ShiftOpenType type = choice < 0 ? ShiftOpenType.SHIFT_OPEN_CANCELLED : types.get(choice);
            if (type == ShiftOpenType.SHIFT_OPEN_CANCELLED) {
                // Cancel returns an empty array rather than null, as ShiftOpenResponse promises.
                return response(type, new CurrencyAmount[0]);
            }
            try {
                // A parse failure shows an error and shows the dialog again; the same text field
                // is reused, so the typed amount stays for correction.
                return response(type, CashAmount.parse(amount.getText()));
            } catch (NumberFormatException e) {
                AppContext.showError("Otwarcie zmiany", "Nieprawidłowa kwota wpłaty: " + amount.getText());
            }
        }
    }

    /**
     * The response keeps the type and array exactly as passed, so getCurrencies returns that same
     * array on every call.
     */
    static ShiftOpenResponse response(ShiftOpenType type, CurrencyAmount[] currencies) {
        return new ShiftOpenResponse() {
            @Override
            public ShiftOpenType getType() {
                return type;
            }

            @Override
            public CurrencyAmount[] getCurrencies() {
                return currencies;
            }
        };
    }

    @Override
    public boolean isOperatorPrintoutEnabled() {
        return MainSessionView.isOn("Shift", "OperatorPrintout");
    }

    @Override
    public boolean isStartScreenEnabled() {
        return MainSessionView.isOn("Shift", "StartScreen");
    }
}
