/*
 * Keeps the current locale in a volatile static, so all threads see a change, and loads the
 * message bundle for it on each call.
 */
package pl.com.galnolix.pcpos7.application.main;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Teksty aplikacji w języku bieżącego operatora (polski domyślnie, angielski po setLanguage("en")).
 */
public final class Messages {

    private static final String BUNDLE_NAME = "pl.com.galnolix.pcpos7.application.main.messages";
    private static volatile Locale locale = new Locale("pl");

    private Messages() {
    }

    static void setLocale(Locale newLocale) {
        locale = newLocale;
    }

    public static ResourceBundle getBundle() {
        // The no-fallback control keeps lookup from switching to the JVM default locale when the
        // requested one is missing.
        return ResourceBundle.getBundle(BUNDLE_NAME, locale, ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_PROPERTIES));
    }
}
