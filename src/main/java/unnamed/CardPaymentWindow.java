/*
 * Shows a card operation's progress in a modeless dialog and answers the payment library's
 * prompts, which arrive from the payment thread. Display changes are queued to the event thread
 * and return at once. Error boxes and questions go through onEventThread and block the caller
 * until the cashier answers. Locking disables the Zamknij button and makes the title-bar close do
 * nothing; unlocking re-enables both.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

import pl.com.galnolix.cardpayment.ICardPaymentVisualEditorListener;
import pl.com.galnolix.cardpayment.Messages;
import pl.com.galnolix.pcpos7.application.main.AppContext;

/**
 * Okno płatności kartą: komunikat terminala, pytania do kasjera i przycisk zamknięcia dostępny,
 * gdy operacja nie trwa.
 */
final class CardPaymentWindow extends JDialog implements ICardPaymentVisualEditorListener {

    /** Odpowiedź z okna dialogowego. */
    record ExtInfo(EVEDialogResult getDialogResult, String getResultText) implements IVEExtInfo {
    }

    private final JLabel message = new JLabel(" ", SwingConstants.CENTER);
    private final JButton close = new JButton("Zamknij");

    CardPaymentWindow(Window owner) {
        super(owner, Messages.getInstance().getString("TCardPaymentTools.Platnosc_karta"));
        message.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        getContentPane().add(message, BorderLayout.CENTER);
        getContentPane().add(close, BorderLayout.SOUTH);
        close.addActionListener(e -> dispose());
        // Until lock or unlock is called, the title-bar close does nothing, while the Zamknij
        // button already disposes the dialog.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setSize(480, 180);
        setLocationRelativeTo(owner);
    }

    /**
     * Runs the task on the event thread and waits for its result. A task failure is rethrown as
     * IllegalStateException wrapping the original cause; an interrupted wait restores the
     * interrupt flag first.
     */
    private static <T> T onEventThread(Callable<T> task) {
        FutureTask<T> future = new FutureTask<T>(task);
        if (SwingUtilities.isEventDispatchThread()) {
            // On the event thread the task must run directly, because queuing it and then waiting
            // would block the very thread that has to run it.
            future.run();
        } else {
            SwingUtilities.invokeLater(future);
        }
        try {
            return future.get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        } catch (ExecutionException e) {
            throw new IllegalStateException(e.getCause());
        }
    }

    private void setLocked(boolean locked) {
        // Both changes are queued together, so they apply in one event-thread step after earlier
        // queued updates.
        SwingUtilities.invokeLater(() -> {
            close.setEnabled(!locked);
            setDefaultCloseOperation(locked ? WindowConstants.DO_NOTHING_ON_CLOSE : WindowConstants.DISPOSE_ON_CLOSE);
        });
    }

    @Override
    public void lockEditor() {
        setLocked(true);
    }

    @Override
    public void unlockEditor() {
        setLocked(false);
    }

    @Override
    public void closeEditor() {
        // Queued like the message updates, so disposal comes after any messages queued before it.
        SwingUtilities.invokeLater(this::dispose);
    }

    @Override
    public void setMessage(String text) {
        SwingUtilities.invokeLater(() -> message.setText(text));
    }

    @Override
    public void showErrorMessage(String text) {
        AppContext.getLogger().log(Level.WARNING, text);
        onEventThread(() -> {
            JOptionPane.showMessageDialog(this, text, getTitle(), JOptionPane.ERROR_MESSAGE);
            return null;
        });
    }

    @Override
    public void showErrorMessage(String text, Throwable cause) {
        showErrorMessage(text + "\n" + cause.getMessage());
    }

    @Override
    public boolean getYesNo(String question, String title, ACTION_DESTINATION destination) {
        // Closing the box without choosing counts as no.
        return onEventThread(() -> JOptionPane.showConfirmDialog(this, question, getTitle(), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION);
    }

    @Override
    public IVEExtInfo getExtInfo(EVEDialogType type, String title, String text, String defaultText, EVEInputMode inputMode, int maxLength, int minLength,
            EVEAuthorityLevel authority, Component parent) {
        return onEventThread(() -> {
            if (type == EVEDialogType.Menu) {
                // In menu mode, text lists choices separated by semicolons, so A;B offers two, and
                // an empty part becomes an empty choice. Cancelling gives Cancel with empty text.
                Object choice = JOptionPane.showInputDialog(this, "Wybierz", title, JOptionPane.QUESTION_MESSAGE, null, ByteUtils.split(text, ";"), null);
                return choice == null ? new ExtInfo(EVEDialogResult.Cancel, "") : new ExtInfo(EVEDialogResult.Ok, (String) choice);
            }
            JTextField field = inputMode == EVEInputMode.None ? null : inputField(inputMode, maxLength, defaultText);
            // YesNo shows yes and no, and an Ok dialog without a field shows only OK. Every other
            // case, including Ok with a field, shows OK and Cancel.
            int option = type == EVEDialogType.YesNo ? JOptionPane.YES_NO_OPTION
                    : type == EVEDialogType.Ok && field == null ? JOptionPane.DEFAULT_OPTION : JOptionPane.OK_CANCEL_OPTION;
            int answer = JOptionPane.showConfirmDialog(this, field == null ? text : new Object[] {text, field}, title, option);
            String typed = field == null ? "" : field.getText();
            if (type == EVEDialogType.YesNo) {
                // Typed text is returned with either answer, and closing the box counts as No.
                return new ExtInfo(answer == JOptionPane.YES_OPTION ? EVEDialogResult.Yes : EVEDialogResult.No, typed);
            }
            // Anything but OK, including closing the box, gives Cancel and drops the typed text.
            return answer == JOptionPane.OK_OPTION ? new ExtInfo(EVEDialogResult.Ok, typed) : new ExtInfo(EVEDialogResult.Cancel, "");
        });
    }

    /** Pole tekstowe przyjmujące tylko znaki trybu wpisywania i najwyżej maxLength znaków. */
    private static JTextField inputField(EVEInputMode inputMode, int maxLength, String defaultText) {
        // At least ten columns wide, even for a small or non-positive maxLength.
        JTextField field = new JTextField(Math.max(maxLength, 10));
        ((AbstractDocument) field.getDocument()).setDocumentFilter(new DocumentFilter() {
            @Override
            public void replace(FilterBypass fb, int offset, int length, String typed, AttributeSet attrs) throws BadLocationException {
                // Num keeps only digits, Amount turns commas into dots and keeps digits and dots
                // (so 12,5zł becomes 12.5), and Capital upper-cases.
                String accepted = switch (inputMode) {
                case Num -> typed.replaceAll("[^0-9]", "");
                case Amount -> typed.replace(',', '.').replaceAll("[^0-9.]", "");
                case Capital -> typed.toUpperCase();
                default -> typed;
                };
                if (maxLength > 0) {
                    // Room is the limit minus the current length plus the replaced length. With
                    // maxLength 6, five characters present and one replaced by abc, room is 2 and
                    // ab goes in. Negative room inserts nothing, and a maxLength of 0 or less
                    // means no limit.
                    int room = maxLength - fb.getDocument().getLength() + length;
                    accepted = accepted.substring(0, Math.max(0, Math.min(room, accepted.length())));
                }
                super.replace(fb, offset, length, accepted, attrs);
            }

            @Override
            public void insertString(FilterBypass fb, int offset, String typed, AttributeSet attrs) throws BadLocationException {
                // Plain inserts go through replace, so they get the same filtering and limit.
                replace(fb, offset, 0, typed, attrs);
            }
        });
        if (defaultText != null) {
            // setText also passes through the filter, so the default text is filtered and cut to
            // maxLength.
            field.setText(defaultText);
        }
        return field;
    }
}
