/*
 * Shift opening dialog: asks an operator how to open a shift and reports whether the operator
 * printout and the start screen are enabled.
 */
package pl.com.galnolix.pcpos7.application.main;

import unnamed.Operator;
import unnamed.ShiftDataException;

/**
 * Okno otwierania zmiany.
 */
public interface ShiftOpenController {

    ShiftOpenResponse requestShiftOpen(Operator operator) throws ShiftDataException;

    boolean isOperatorPrintoutEnabled();

    boolean isStartScreenEnabled();
}
