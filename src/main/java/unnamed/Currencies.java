package unnamed;

/**
 * Waluty stanowiska.
 */
public final class Currencies {

    private Currencies() {
    }

    public static int getDefaultId() {
        throw new UnsupportedOperationException("Czeka na bazę walut");
    }
}
