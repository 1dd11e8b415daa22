package unnamed;

/**
 * Podstanowisko kasy.
 */
public interface Subsite {
}
