package unnamed;

/** The one position of a prepaid session: the chosen product and the server's replies. */
class PrepaidItem implements PrepaidEntry {
    final PrepaidTopUp owner;
    PrepaidRegistration registration;
    VerificationResult verification;
    PrepaidSource acceptance;
    PaymentOption paymentOption;
    String productCode;
    String productLabel;
    Transaction productValue;
    ProductKind productKind;

    PrepaidItem(PrepaidTopUp owner) {
        this.owner = owner;
    }

    String getCost() {
        throw new UnsupportedOperationException("Koszt doładowania: czeka na serwer doładowań");
    }

    void cancel() {
        throw new UnsupportedOperationException("Anulowanie doładowania: czeka na serwer doładowań");
    }
}
