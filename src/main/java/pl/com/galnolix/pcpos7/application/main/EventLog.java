/*
 * Declares one callback per workstation event, each keyed by the operator code. Cash-in and
 * cash-out also carry currency amounts. Authorization also carries the privilege and the key of
 * the user who confirmed it.
 */
package pl.com.galnolix.pcpos7.application.main;

import unnamed.CurrencyAmount;
import unnamed.ValueKey;

/**
 * Dziennik zdarzeń stanowiska, według kodu operatora.
 */
public interface EventLog {

    void shiftOpened(String operatorCode);

    void serviceShiftOpened(String operatorCode);

    void shiftContinued(String operatorCode);

    void cashIn(String operatorCode, CurrencyAmount[] amounts);

    void cashOut(String operatorCode, CurrencyAmount[] amounts);

    void drawerOpened(String operatorCode);

    void loggedOut(String operatorCode);

    void sessionEnded(String operatorCode);

    /** Działanie z uprawnieniem privilege potwierdził użytkownik userKey. */
    void authorized(String operatorCode, String privilege, ValueKey userKey);
}
