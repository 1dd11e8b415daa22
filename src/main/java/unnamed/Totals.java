package unnamed;

/**
 * Sumy ekranu sprzedaży.
 */
public interface Totals {
}
