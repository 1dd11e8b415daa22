/*
 * The three outcomes a shift decision can give a logging-in operator.
 */
package unnamed;

public enum ShiftAction {
    CreateNewShift,
    ContinueExistingShift,
    AbortLogin
}
