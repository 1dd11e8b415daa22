package unnamed;

/**
 * Formaty kodów towarów ważonych.
 */
public interface ItemFormats {

    /** Format pasujący do kodu; MissingDataException, gdy żaden nie pasuje. */
    ItemFormat find(String code) throws MissingDataException;
}
