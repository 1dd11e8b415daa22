/*
 * Holds one shared empty ValueKey returned by every empty() call.
 */
package unnamed;

public final class ValueKeys {

    private static final ValueKey EMPTY = new ValueKey();

    private ValueKeys() {
    }

    public static ValueKey empty() {
        return EMPTY;
    }
}
