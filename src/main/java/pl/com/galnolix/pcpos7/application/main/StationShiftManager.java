/*
 * Decides, for an operator logging in at a position, whether to continue a shift, open a new one
 * or abort, by scanning the given shift sections once. An open or interrupted shift of this same
 * operator returns Continue at once, even if an earlier section already set a blocker. Otherwise
 * an open shift of another operator at the same position aborts the login, and the last such
 * operator found is named in the message. Every call also records the requested position for
 * positionOf.
 */
package pl.com.galnolix.pcpos7.application.main;

import java.util.HashMap;
import java.util.Map;

import unnamed.ConfigException;
import unnamed.ConfigSection;
import unnamed.SectionList;
import unnamed.ShiftAction;
import unnamed.ShiftDecision;
import unnamed.ShiftManager;
import unnamed.ValueKey;

/**
 * Zmiany stanowiska: operator kontynuuje swoją niezakończoną zmianę (otwartą albo przerwaną); nową
 * otwiera, gdy na jego pozycji (serwis 0, kasjer 2, nadzorca 3, menadżer 4) nie ma otwartej zmiany
 * innego operatora, a w przeciwnym razie logowanie jest przerywane.
 */
class StationShiftManager implements ShiftManager {

    private final Map<ValueKey, Integer> positions = new HashMap<ValueKey, Integer>();

    @Override
    public ShiftDecision decide(ValueKey operatorId, int position, SectionList shifts) {
        // Recorded before any check, so it stays even when the login is aborted.
        positions.put(operatorId, position);
        ValueKey blocking = null;
        try {
            for (ConfigSection shift : shifts) {
                int status = shift.getInt("ShiftStatus");
                if (shift.getKey("OperatorId").compareTo(operatorId) == 0) {
                    if (status == DatabaseShifts.OPEN || status == DatabaseShifts.INTERRUPTED) {
                        return decision(ShiftAction.ContinueExistingShift, "");
                    }
                } else if (status == DatabaseShifts.OPEN && shift.getInt("Position") == position) {
                    blocking = shift.getKey("OperatorId");
                }
            }
        } catch (ConfigException e) {
            // A failed read in any section aborts the whole decision with the exception's message.
            return decision(ShiftAction.AbortLogin, e.getMessage());
        }
        if (blocking != null) {
            return decision(ShiftAction.AbortLogin, "na tej pozycji jest otwarta zmiana operatora nr " + blocking);
        }
        return decision(ShiftAction.CreateNewShift, "");
    }

    @Override
    public int positionOf(ValueKey operatorId) {
        // Gives -1 for an operator never passed to decide.
        return positions.getOrDefault(operatorId, -1);
    }

    private static ShiftDecision decision(ShiftAction action, String message) {
        return new ShiftDecision() {
            @Override
            public ShiftAction getAction() {
                return action;
            }

            @Override
            public String getMessage() {
                return message;
            }
        };
    }
}
