package unnamed;

/**
 * Wpis dodatkowego serwera prepaid.
 */
public interface PrepaidServerEntry {

    String getName();
}
