package unnamed;

/** The shop named on receipts. */
public interface ShopInfo {

    String getName();

    String getCity();
}
