package unnamed;

/**
 * Format rekordu towaru.
 */
public interface RecordFormat {
}
