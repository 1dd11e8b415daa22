package unnamed;

/**
 * Towar znaleziony po kodzie.
 */
public interface ItemResult {

    String getName();

    /**
     * A Decimal, unlike the raw long price held by ItemRecord.
     */
    Decimal getPrice();
}
