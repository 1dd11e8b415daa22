/*
 * Transaction results reported by the terminal, each paired with the Polish message that text()
 * returns.
 */
package unnamed;

/**
 * Wynik transakcji podany przez terminal.
 */
enum ResultCode {
    tr00_Accepted("Transakcja zaakceptowana"),
    tr01_Declined("Transakcja odrzucona przez centrum autoryzacji"),
    tr07_TransactionInterruptedByUser("Transakcja przerwana przez użytkownika");

    private final String text;

    ResultCode(String text) {
        this.text = text;
    }

    String text() {
        return text;
    }
}
