package unnamed;

import java.util.logging.Level;

/** The one position of a prepaid session: the chosen product and the server's replies. */
class PrepaidItem implements PrepaidEntry {
    final PrepaidTopUp owner;
    /**
     * A null registration means nothing is registered on the server, so cancel skips removal.
     */
    PrepaidRegistration registration;
    VerificationResult verification;
    PrepaidSource acceptance;
    PaymentOption paymentOption;
    String productCode;
    String productLabel;
    Decimal productValue;
    ProductKind productKind;

    PrepaidItem(PrepaidTopUp owner) {
        this.owner = owner;
    }

    /** The accepted amount in main units, e.g. "50.00". */
    String getCost() {
        // Needs acceptance to be set. Scales the minor-unit amount to main units with two decimals
        // before formatting.
        return acceptance.getAmount().divide(DecimalField.MINOR_UNITS, 2).format("0.00");
    }

    /** Removes the registered transaction on the server; the position is numbered by its product. */
    void cancel() {
        if (registration == null) {
            return;
        }
        try {
            // The product id is passed as the position id.
            owner.context.server.removeTransaction(registration.getTransactionId(), registration.getProductId());
        } catch (Exception ex) {
            owner.context.logger.log(Level.SEVERE, "Błąd anulacji doładowania", ex);
        }
    }
}
