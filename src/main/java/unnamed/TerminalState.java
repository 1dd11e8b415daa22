package unnamed;

/**
 * Stan terminala z jednego odczytu: kod stanu, komunikat z ekranu oraz pytanie do kasjera, jeśli
 * terminal na nie czeka (rodzaj 0-3, opis pola: pierwsza litera N, A lub S, długość).
 */
record TerminalState(StateCode status, String message, int dialogId, int dialogKind, String text, int maxLength, boolean needsDialog) {
}
