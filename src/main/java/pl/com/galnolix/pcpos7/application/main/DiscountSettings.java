/*
 * Exposes a single flag telling whether additional discount lines are enabled.
 */
package pl.com.galnolix.pcpos7.application.main;

/**
 * Ustawienia rabatów.
 */
public interface DiscountSettings {

    boolean isAdditionalDiscountLinesEnabled();
}
