package pl.com.galnolix.cardpayment;

import java.awt.Component;

/**
 * Okno płatności kartą widziane przez kasjera: komunikaty, blokada i pytania.
 */
public interface ICardPaymentVisualEditorListener {

    /**
     * Dialog shapes for getExtInfo. Menu takes its items from the message, separated by ";".
     */
    enum EVEDialogType {
        Ok, OkCancel, YesNo, Menu
    }

    /**
     * The button that closed a getExtInfo dialog.
     */
    enum EVEDialogResult {
        Ok, Yes, No, Cancel
    }

    /** Rodzaj danych wpisywanych w oknie dialogowym. */
    enum EVEInputMode {
        None, Num, Amount, Capital, AlphaNum
    }

    /** Kto odpowiada w oknie dialogowym. */
    enum EVEAuthorityLevel {
        CUSTOMER
    }

    /** Kto ma zobaczyć pytanie. */
    enum ACTION_DESTINATION {
        CASHIER
    }

    /** Odpowiedź z okna dialogowego: przycisk i wpisany tekst (dla menu: wybrana pozycja). */
    interface IVEExtInfo {

        EVEDialogResult getDialogResult();

        String getResultText();
    }

    void lockEditor();

    void unlockEditor();

    void closeEditor();

    void setMessage(String message);

    void showErrorMessage(String message);

    void showErrorMessage(String message, Throwable cause);

    /**
     * True means the answer was yes.
     */
    boolean getYesNo(String question, String title, ACTION_DESTINATION destination);

    /**
     * Okno dialogowe z wpisywaniem tekstu; dla menu wiadomość podaje pozycje rozdzielone ";".
     * Wynik null, gdy okna nie pokazano.
     */
    IVEExtInfo getExtInfo(EVEDialogType type, String title, String message, String defaultText, EVEInputMode inputMode, int maxLength,
            int minLength, EVEAuthorityLevel authority, Component parent);
}
