package unnamed;

/**
 * Zakładka płatności gastronomii.
 */
public interface PaymentPanel extends ViewTab {

    void reload();

    void refresh();
}
