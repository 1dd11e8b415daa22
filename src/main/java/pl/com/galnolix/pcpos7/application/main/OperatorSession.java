package pl.com.galnolix.pcpos7.application.main;

import unnamed.Operator;
import unnamed.OperatorShift;
import unnamed.ValueKey;

/**
 * Sesja operatora z jego zmianą i widokiem; zawieszona czeka na ponowne zalogowanie operatora.
 */
class OperatorSession implements IOperatorSession {

    final OperatorSessionController owner;
    final Operator operator;
    /**
     * This is null while no shift is open, and isShiftOpen reports exactly that.
     */
    private OperatorShift shift;
    private OperatorView view = null;

    OperatorSession(OperatorSessionController owner, Operator operator, OperatorShift shift) {
        this.owner = owner;
        this.operator = operator;
        this.shift = shift;
    }

    @Override
    public Operator getOperator() {
        return operator;
    }

    @Override
    public String getDeviceId() {
        // The value is read from settings on every call, and it is empty when Station/DeviceId is
        // not set.
        return AppContext.settings().get("Station", "DeviceId", "");
    }

    @Override
    public boolean isShiftOpen() {
        return shift != null;
    }

    void setShift(OperatorShift shift) {
        this.shift = shift;
    }

    /** Klucz rekordu zmiany sesji. */
    ValueKey getShiftKey() {
        // Call this only while isShiftOpen() is true. Otherwise the null shift throws
        // NullPointerException.
        return shift.getKey();
    }

    OperatorView getView() {
        return view;
    }

    void setView(OperatorView view) {
        this.view = view;
    }

    /** Sesja staje się bieżącą sesją stanowiska. */
    void activate() {
        // A session activated later replaces this one in the station's session context.
        AppContext.getSessionContext().setOperatorSession(this);
    }

    /** Zmiana sesji została zamknięta przy zawieszeniu. */
    void suspend() {
        // Only the shift reference is dropped. The view is kept so a resumed session can show it
        // again.
        shift = null;
    }
}
