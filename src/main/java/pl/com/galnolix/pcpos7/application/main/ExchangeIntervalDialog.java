/*
 * Lets the user pick how often data is exchanged with the register. The dialog lists the
 * RefreshInterval labels with the current interval's label preselected. The chosen interval is
 * written back to the exchange, and a ParameterException from that write is shown in an error box.
 */
package pl.com.galnolix.pcpos7.application.main;

import java.awt.Component;
import java.util.Map;

import javax.swing.JOptionPane;

import unnamed.EcrExchange;
import unnamed.LabelMap;
import unnamed.ParameterException;

/**
 * Okno wyboru, jak często program wymienia dane z kasą.
 */
public final class ExchangeIntervalDialog {

    private static final String TITLE = "Wymiana z kasą";

    private ExchangeIntervalDialog() {
    }

    public static void show(Component parent, EcrExchange exchange) {
        LabelMap<RefreshInterval> labels = RefreshInterval.buildLabels();
        Object choice = JOptionPane.showInputDialog(parent, "Wymiana z kasą co:", TITLE, JOptionPane.QUESTION_MESSAGE,
                null, labels.values().toArray(), labels.get(exchange.getInterval()));
        // The dialog returns the chosen label text, or null on cancel. Matching entries by label
        // maps the text back to an interval, and null matches no label, so cancelling changes
        // nothing.
        for (Map.Entry<RefreshInterval, String> label : labels.entrySet()) {
            if (label.getValue().equals(choice)) {
                try {
                    exchange.setInterval(label.getKey());
                } catch (ParameterException e) {
                    JOptionPane.showMessageDialog(parent, e.getMessage(), TITLE, JOptionPane.ERROR_MESSAGE);
                }
            }
        }
    }
}
