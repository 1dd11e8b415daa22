package unnamed;

/**
 * Odczytuje rekordy towarów.
 */
public final class ItemFactory {

    private ItemFactory() {
    }

    public static ItemDetail create(RecordFormat format, String code) {
        throw new UnsupportedOperationException("Czeka na bazę towarów");
    }
}
