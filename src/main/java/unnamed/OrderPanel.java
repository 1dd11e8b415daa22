package unnamed;

/**
 * Zakładka zamówień gastronomii.
 */
public interface OrderPanel extends ViewTab {

    /**
     * Called to prepare the tab; OrderPanelAction never calls it.
     */
    void prepare();
}
