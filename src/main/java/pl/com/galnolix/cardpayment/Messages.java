/*
 * Gives the card payment module's texts from the messages resource bundle for the default locale,
 * looked up through ResourceBundle on each call.
 */
package pl.com.galnolix.cardpayment;

import java.util.ResourceBundle;

/**
 * Teksty modułu płatności kartą.
 */
public final class Messages {

    private static final String BUNDLE_NAME = "pl.com.galnolix.cardpayment.messages";

    private Messages() {
    }

    public static ResourceBundle getInstance() {
        return ResourceBundle.getBundle(BUNDLE_NAME);
    }
}
