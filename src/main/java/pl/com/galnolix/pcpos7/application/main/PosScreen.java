/*
 * Extends Screen with the operations sale logic calls on the point-of-sale window: access to
 * totals, cart, status and printer, refreshing and clearing the view, enabling or locking buttons,
 * selecting rows, checking readiness to sell, closing, and adding an item by value key.
 */
package pl.com.galnolix.pcpos7.application.main;

import unnamed.MissingDataException;
import unnamed.Printer;
import unnamed.Screen;
import unnamed.Totals;
import unnamed.ValueKey;

public interface PosScreen extends Screen {

    Totals getTotals();

    Cart getCart();

    Status getStatus();

    void refreshItems();

    void dispose();

    void showMessage(String message);

    void setButtonsState(boolean isEnabled, boolean isLocked);

    void refreshView();

    Printer getPrinter();

    void selectRow(Integer index, boolean selected);

    void clearCart();

    boolean isReadyToSell() throws MissingDataException;

    void closeScreen();

    boolean addItem(ValueKey valueKey, boolean fromFile, int m, boolean useNames);
}
