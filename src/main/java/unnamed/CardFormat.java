package unnamed;

/**
 * Format kodu karty klienta.
 */
public interface CardFormat {

    boolean isFormatted();

    /** Kod klienta wydzielony z kodu karty. */
    String extract(String code) throws CardFormatException;
}
