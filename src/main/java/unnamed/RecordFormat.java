package unnamed;

/**
 * Format rekordu towaru: dane towaru, z których ItemFactory składa rekord.
 */
public interface RecordFormat {

    String getName();

    /** Cena w groszach. */
    long getPriceRaw();
}
