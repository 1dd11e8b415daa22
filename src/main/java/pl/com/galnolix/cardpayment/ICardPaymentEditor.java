package pl.com.galnolix.cardpayment;

import unnamed.Decimal;

/**
 * Edytor płatności kartą: podaje operację i kwotę, przyjmuje wynik z terminala.
 */
public interface ICardPaymentEditor {

    /** Operacja zlecona terminalowi. */
    enum CP_Direction {
        CPD_Sale, CPD_Refund, CPD_DayReport, CPD_LastTransaction
    }

    CP_Direction getDirection();

    Decimal getAmount();

    boolean getManualSale();

    boolean isBlik();

    /** Numer transakcji kasy, z którą terminal wiąże zwrot. */
    String getPOSTransactionNumber();

    /**
     * The setters below carry the terminal's outcome back to the editor: acceptance, session end,
     * decline text, account number and cashback.
     */
    void setAcceptance(boolean accepted);

    void setSessionFinished(boolean finished);

    void setDeclinedMessage(String message);

    void setAccountNumber(String accountNumber);

    void setAmountCashback(Decimal amount);
}
