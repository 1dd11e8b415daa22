/*
 * Text bundle of the card terminal driver, looked up by ResourceBundle for the default locale on
 * each getBundle call.
 */
package unnamed;

import java.util.ResourceBundle;

/**
 * Teksty sterownika terminala Elavon.
 */
public final class ElavonMessages {

    private static final String BUNDLE_NAME = "unnamed.elavon_messages";

    private ElavonMessages() {
    }

    public static ResourceBundle getBundle() {
        return ResourceBundle.getBundle(BUNDLE_NAME);
    }
}
