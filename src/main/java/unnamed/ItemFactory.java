/*
 * Builds item records from a record format and a code.
 */
package unnamed;

/**
 * Odczytuje rekordy towarów.
 */
public final class ItemFactory {

    private ItemFactory() {
    }

    /** Rekord towaru o kodzie code; tekst w bajtach w kodowaniu platformy. */
    public static ItemRecord create(RecordFormat format, String code) {
        // Code and name are encoded once in the platform default charset. Every call returns the
        // same arrays, so changing them changes the record.
        byte[] codeBytes = code.getBytes();
        byte[] nameBytes = format.getName().getBytes();
        // The price is read from the format once, so later changes to the format do not reach the
        // record.
        long priceRaw = format.getPriceRaw();
        return new ItemRecord() {
            @Override
            public byte[] getCodeBytes() {
                return codeBytes;
            }

            @Override
            public byte[] getNameBytes() {
                return nameBytes;
            }

            @Override
            public long getPriceRaw() {
                return priceRaw;
            }
        };
    }
}
