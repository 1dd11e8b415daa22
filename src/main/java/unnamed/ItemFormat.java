package unnamed;

/**
 * Format kodu towaru ważonego.
 */
public interface ItemFormat {

    /** Kod towaru wydzielony z kodu ważonego. */
    String apply(String code) throws FormatException;
}
