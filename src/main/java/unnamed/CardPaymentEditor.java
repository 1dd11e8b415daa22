/*
 * Carries one menu-started card request to the payment library. The request values are fixed at
 * construction, and the library reports the outcome through the setters into package-visible
 * fields.
 */
package unnamed;

import pl.com.galnolix.cardpayment.ICardPaymentEditor;

/**
 * Operacja kartą zlecona z menu: kierunek, kwota, BLIK i numer transakcji kasy; po wykonaniu
 * przechowuje wynik.
 */
final class CardPaymentEditor implements ICardPaymentEditor {

    private final CP_Direction direction;
    private final Decimal amount;
    private final boolean blik;
    private final String posTransactionNumber;
    /**
     * The result fields are volatile because the setters run on the payment thread, so reads from
     * another thread see the latest values.
     */
    volatile boolean accepted;
    volatile boolean sessionFinished;
    volatile String declinedMessage;
    volatile String accountNumber;
    volatile Decimal amountCashback;

    /**
     * From the menu, amount is null for the day report and last transaction, and
     * posTransactionNumber is empty for a sale.
     */
    CardPaymentEditor(CP_Direction direction, Decimal amount, boolean blik, String posTransactionNumber) {
        this.direction = direction;
        this.amount = amount;
        this.blik = blik;
        this.posTransactionNumber = posTransactionNumber;
    }

    @Override
    public CP_Direction getDirection() {
        return direction;
    }

    @Override
    public Decimal getAmount() {
        return amount;
    }

    /** Kartę zawsze odczytuje terminal; numeru karty nie wpisuje się ręcznie. */
    @Override
    public boolean getManualSale() {
        return false;
    }

    @Override
    public boolean isBlik() {
        return blik;
    }

    @Override
    public String getPOSTransactionNumber() {
        return posTransactionNumber;
    }

    @Override
    public void setAcceptance(boolean accepted) {
        this.accepted = accepted;
    }

    @Override
    public void setSessionFinished(boolean finished) {
        this.sessionFinished = finished;
    }

    @Override
    public void setDeclinedMessage(String message) {
        this.declinedMessage = message;
    }

    @Override
    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    @Override
    public void setAmountCashback(Decimal amount) {
        this.amountCashback = amount;
    }
}
