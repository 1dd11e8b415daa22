/*
 * Listener for the order tab's action. Every event it receives throws
 * UnsupportedOperationException with a message meant for the operator, so whatever fires it must
 * be ready for that exception.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Akcja zakładki zamówień gastronomii.
 */
public class OrderPanelAction implements ActionListener {

    private final OrderPanel panel;

    public OrderPanelAction(OrderPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        throw new UnsupportedOperationException("Moduł gastronomii nie jest częścią programu");
    }
}
