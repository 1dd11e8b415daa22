package unnamed;

/** Amounts of a position recomputed by the server, in minor units. */
public interface AmountInfo {

    long getAmount();

    long getInterest();

    long getFee();
}
