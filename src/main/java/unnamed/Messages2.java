package unnamed;

import java.util.ResourceBundle;

/**
 * Teksty sterownika terminala Elavon.
 */
public final class Messages2 {

    private static final String BUNDLE_NAME = "unnamed.messages2";

    private Messages2() {
    }

    public static ResourceBundle getBundle() {
        return ResourceBundle.getBundle(BUNDLE_NAME);
    }
}
