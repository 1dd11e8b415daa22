package unnamed;

/**
 * Klient znaleziony po kodzie karty.
 */
public interface CustomerResult {

    /**
     * Card code the customer was found by.
     */
    String getCode();

    Decimal getAmount();
}
