/*
 * Non-instantiable holder that looks up the unnamed.messages resource bundle for the default
 * locale.
 */
package unnamed;

import java.util.ResourceBundle;

/**
 * Teksty listy produktów (zasób unnamed/messages.properties).
 */
final class Messages {

    private Messages() {
    }

    static ResourceBundle getBundle() {
        return ResourceBundle.getBundle("unnamed.messages");
    }
}
