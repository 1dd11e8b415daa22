/*
 * Payment terminal states, each paired with a Polish text meant for the operator and returned by
 * text(). Every name after Unknown starts with the ts prefix followed by a two-character code and
 * a short label, while Unknown has no code.
 */
package unnamed;

/**
 * Stany terminala płatniczego.
 */
enum StateCode {
    Unknown("Nieznany stan terminala"),
    ts00_Idle("Terminal gotowy"),
    ts01_WaitCard("Oczekiwanie na kartę"),
    ts02_WaitPIN("Oczekiwanie na PIN"),
    ts03_WaitEMVApp("Wybór aplikacji karty"),
    ts04_WaitHost("Łączenie z centrum autoryzacji"),
    ts05_WaitSign("Oczekiwanie na podpis"),
    ts06_WaitTrEnd("Transakcja zakończona, oczekiwanie na odczyt wyniku"),
    ts07_WaitNoCard("Oczekiwanie na wyjęcie karty"),
    ts08_WaitBusy("Terminal zajęty"),
    ts09_InProgress("Operacja w toku"),
    ts0A_WaitCopy("Oczekiwanie na wydruk kopii"),
    ts0B_WaitAuthCode("Oczekiwanie na kod autoryzacji"),
    ts0C_WaitAction("Oczekiwanie na działanie użytkownika"),
    ts0D_BatchCompleted("Raport dzienny gotowy do pobrania"),
    ts0E_DCCCurrency("Wybór waluty"),
    ts0F_CashBackAmount("Kwota wypłaty gotówki"),
    ts10_CheckCardCompleted("Sprawdzanie karty zakończone"),
    ts12_TransactionAccepted("Transakcja zaakceptowana"),
    ts80_AppInErrorState("Aplikacja terminala jest w stanie błędu"),
    ts81_ReconciliationNeeded("Konieczne uzgodnienie (reconciliation)");

    /**
     * Fixed per constant at declaration and never changed afterwards.
     */
    private final String text;

    StateCode(String text) {
        this.text = text;
    }

    /**
     * Gives the operator-facing description, for example "Terminal gotowy" for ts00_Idle.
     */
    String text() {
        return text;
    }
}
