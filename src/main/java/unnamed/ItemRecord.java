package unnamed;

/**
 * Rekord towaru: kod, nazwa i cena zapisana w rekordzie.
 */
public interface ItemRecord {

    /**
     * Raw bytes; ItemFactory fills them in the platform default charset.
     */
    byte[] getCodeBytes();

    byte[] getNameBytes();

    /** Cena w groszach. */
    long getPriceRaw();
}
