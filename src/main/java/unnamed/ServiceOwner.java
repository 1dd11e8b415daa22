package unnamed;

/** What a payment session belongs to. */
public interface ServiceOwner {
}
