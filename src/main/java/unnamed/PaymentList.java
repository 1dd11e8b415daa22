package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * orders holds every order. pendingOrders holds the same orders until clearPending empties it, and
 * toArray returns only the pending ones.
 */
class PaymentList implements Iterable<PaymentOrder> {
    /**
     * Passed as positionId to new transaction orders. clearAll sets it back to 0.
     */
    int count = 0;
    private ArrayList<PaymentOrder> orders = new ArrayList<>();
    private ArrayList<PaymentOrder> pendingOrders = new ArrayList<>();

    void clearAll() {
        count = 0;
        orders.clear();
        pendingOrders.clear();
    }

    void clearPending() {
        pendingOrders.clear();
    }

    PaymentOrder[] toArray() {
        PaymentOrder[] result = new PaymentOrder[pendingOrders.size()];

        for (int index = 0; index < result.length; ++index) {
            result[index] = pendingOrders.get(index);
        }

        return result;
    }

    void addFromTransaction(PaymentParams params, TransactionInfo transactionInfo, PaymentInput input, int orderId, Decimal feeItem, Decimal totalItem, Decimal balanceItem, Decimal totalFee, String orderNote) {
        PaymentOrder order = new PaymentOrder(transactionInfo, input, orderId, count, params, feeItem, totalItem, balanceItem, totalFee, orderNote);
        orders.add(order);
        pendingOrders.add(order);
    }

    void addFromRecord(PaymentParams params, PaymentRecord record, Decimal feeItem, Decimal totalItem, Decimal balanceItem, Decimal totalFee, String orderNote) {
        PaymentOrder order = new PaymentOrder(record, params, feeItem, totalItem, balanceItem, totalFee, orderNote);
        orders.add(order);
        pendingOrders.add(order);
    }

    /**
     * Uses equals, which PaymentOrder does not override, so only the same instance is removed.
     */
    void removeOrder(PaymentOrder order) {
        orders.remove(order);
        pendingOrders.remove(order);
    }

    /**
     * Adds up totalAmount over all orders, pending or not. An empty list gives
     * DecimalField.ZERO.
     */
    Decimal getTotal() {
        Decimal total = DecimalField.ZERO;

        PaymentOrder order;
        // The sum is updated in the loop's update clause, after next() has assigned the order.
        for (Iterator<PaymentOrder> iterator = orders.iterator(); iterator.hasNext(); total = total.add(order.getTotalAmount())) {
            order = iterator.next();
        }

        return total;
    }

    int size() {
        return orders.size();
    }

    @Override
    public Iterator<PaymentOrder> iterator() {
        return orders.iterator();
    }
}
