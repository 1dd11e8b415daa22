package unnamed;

/**
 * Terminal płatniczy odpytywany o stan: operacja startuje w stanie gotowości, a jej przebieg i
 * pytania do kasjera widać w kolejnych odczytach stanu.
 */
interface PaymentTerminal {

    /**
     * An operation starts from the ready state and is followed only by polling this; questions for
     * the cashier show up here as well.
     */
    TerminalState readState() throws TerminalCommandException, TerminalIOException;

    /** Rozpoczyna sprzedaż; tags to pola TLV dołączane do zlecenia. */
    void startSale(Decimal amount, String description, String tags) throws TerminalCommandException, TerminalIOException;

    /**
     * Refunds take a POS transaction number instead of TLV tags.
     */
    void startRefund(Decimal amount, String posTransactionNumber) throws TerminalCommandException, TerminalIOException;

    /** Odpowiedź na pytanie terminala: wpisany tekst i "\e" (nie/anuluj), "\n" (tak) albo nic (Enter). */
    void sendDialogResponse(int dialogId, String response) throws TerminalCommandException, TerminalIOException;

    /** Odczytuje wynik zakończonej transakcji, co kończy ją na terminalu. */
    TransactionResult readTransactionResult() throws TerminalCommandException, TerminalIOException;

    TransactionResult readLastTransaction() throws TerminalCommandException, TerminalIOException;

    /**
     * The report's transactions are read with readReportTransaction, counting from 1 until the
     * exception with code 8.
     */
    void requestDailyReport() throws TerminalCommandException, TerminalIOException;

    /** Transakcja raportu dziennego o numerze od 1; za ostatnią wyjątek z kodem 8. */
    TransactionResult readReportTransaction(int index) throws TerminalCommandException, TerminalIOException;

    DailyReportInfo clearDailyReport() throws TerminalCommandException, TerminalIOException;

    void close();
}
