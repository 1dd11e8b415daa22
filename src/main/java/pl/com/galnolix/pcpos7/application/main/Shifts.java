/*
 * Stored cashier shifts: listing shift records, opening a shift for an operator, closing it into a
 * shift document, and reading a document by its key.
 */
package pl.com.galnolix.pcpos7.application.main;

import unnamed.ConfigSection;
import unnamed.DatabaseException;
import unnamed.OperatorShift;
import unnamed.SectionList;
import unnamed.ShiftCloseException;
import unnamed.ShiftDocument;
import unnamed.ShiftManager;
import unnamed.ShiftOpenException;
import unnamed.ShiftReadException;
import unnamed.ShiftSessionHandle;
import unnamed.Subsite;
import unnamed.ValueKey;

/**
 * Zmiany kasjerów zapisane w bazie.
 */
public interface Shifts {

    void initialize() throws DatabaseException;

    ShiftSessionHandle openHandle();

    void setSubsite(Subsite subsite);

    /** Rekordy zmian z polami OperatorId i ShiftStatus. */
    SectionList getShiftList() throws ShiftReadException;

    /**
     * createNew and the manager are passed through to the stored shift logic; failures surface as
     * database or shift-open exceptions.
     */
    OperatorShift openShift(ValueKey operatorId, ShiftManager manager, ConfigSection params, boolean createNew)
            throws DatabaseException, ShiftOpenException;

    /**
     * Closing produces the shift document, and the close parameters carry any payout the operator
     * entered.
     */
    ShiftDocument closeShift(ValueKey shiftKey, boolean temporary, ConfigSection params, ShiftCloseParameters closeParameters,
            boolean isFinal) throws DatabaseException, ShiftCloseException;

    /**
     * OperatorActions calls this with a parsed shift number and null params, then prints the
     * result.
     */
    ShiftDocument getDocument(ValueKey key, ConfigSection params) throws DatabaseException;
}
