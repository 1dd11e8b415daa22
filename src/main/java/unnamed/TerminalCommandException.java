package unnamed;

/**
 * Terminal odrzucił polecenie; kod 8 przy odczycie raportu oznacza koniec listy transakcji.
 */
class TerminalCommandException extends Exception {

    private final int code;

    TerminalCommandException(int code, String message) {
        super(message);
        this.code = code;
    }

    /**
     * When reading a report, callers treat 8 as end of the transaction list, not as a failure.
     */
    int code() {
        return code;
    }
}
