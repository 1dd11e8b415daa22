package unnamed;

/**
 * Forma płatności.
 */
public interface PaymentFormInfo {

    /**
     * Name of the form; PaymentFormAmount refers to it.
     */
    String getName();
}
