package unnamed;

/**
 * Nominał waluty; toString() daje jego zapis.
 */
public interface CurrencyNominal {
}
