package unnamed;

/**
 * Formaty kodów kart klientów.
 */
public interface CardFormats {

    /** Format pasujący do kodu; MissingDataException, gdy żaden nie pasuje. */
    CardFormat find(String code) throws MissingDataException;
}
