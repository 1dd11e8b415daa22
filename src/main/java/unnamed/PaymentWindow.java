/*
 * Swing dialog that implements PaymentView for a session running on a worker thread. The buttons
 * and the window's close box put Steps on a blocking queue, and awaitStep takes from that queue,
 * so the worker waits until the operator acts. close adds FINISHED so that a waiting worker is
 * released. Every display or prompt call is moved onto the event thread through fromScreen, which
 * waits for the result, so a prompt blocks the worker until it is answered. refresh recomputes the
 * status line and button states from the working flag, the scanner flag, list editability, the
 * shown entries and closeAction.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.Supplier;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * The Swing window of a bill or prepaid session: a message, the list of positions and the
 * operator's buttons; prompts are option panes. The session runs on its own thread and every call
 * here is carried out on the event thread.
 */
class PaymentWindow extends JDialog implements PaymentView {
    private final JTextArea message = new JTextArea(8, 48);
    private final JLabel status = new JLabel(" ");
    private final DefaultListModel<String> rows = new DefaultListModel<>();
    private final JList<String> list = new JList<>(rows);
    private final JButton accept = new JButton("Akceptuj");
    private final JButton remove = new JButton("Usuń pozycję");
    private final JButton cancel = new JButton("Anuluj");
    private final JButton close = new JButton("Zamknij");
    /**
     * The queue is unbounded, so steps queued before the worker waits are kept in order, and each
     * awaitStep takes one.
     */
    private final BlockingQueue<Step> steps = new LinkedBlockingQueue<>();
    /**
     * List rows are built from these entries in the same order, so a list index is also an index
     * into this array.
     */
    private SessionEntry[] shown = new SessionEntry[0];
    /**
     * While this is null, refresh keeps the Close button disabled, so its listener never runs
     * without an action.
     */
    private ActionListener closeAction;
    private boolean working;
    private boolean scannerEnabled;
    private boolean listEditable;

    PaymentWindow(Frame owner, String title) {
        super(owner, title, false);
        // The close box does not dispose the dialog. windowClosing only queues CANCEL, and the
        // worker decides what happens and then calls close.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                steps.add(Step.CANCEL);
            }
        });
        message.setEditable(false);
        message.setLineWrap(true);
        message.setWrapStyleWord(true);
        accept.addActionListener(e -> steps.add(Step.ACCEPT));
        remove.addActionListener(e -> {
            // REMOVE is queued only while a row is selected.
            if (list.getSelectedIndex() >= 0) {
                steps.add(Step.REMOVE);
            }
        });
        cancel.addActionListener(e -> steps.add(Step.CANCEL));
        close.addActionListener(e -> closeAction.actionPerformed(e));
        JPanel buttons = new JPanel();
        for (JButton button : new JButton[] {accept, remove, cancel, close}) {
            buttons.add(button);
        }
        JPanel south = new JPanel(new BorderLayout());
        south.add(status, BorderLayout.NORTH);
        south.add(buttons, BorderLayout.SOUTH);
        getContentPane().add(new JScrollPane(message), BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
        getContentPane().add(south, BorderLayout.SOUTH);
        setSize(640, 480);
        setLocationRelativeTo(owner);
        // At first nothing is shown and closeAction is null, so only Cancel is enabled.
        refresh();
    }

    /**
     * On the event thread the action runs directly, because invokeAndWait cannot be called from
     * that thread. Elsewhere the action runs inside invokeAndWait through a FutureTask, and any
     * failure, including the action's own exception or an interruption, is rethrown as
     * IllegalStateException.
     */
    private <T> T fromScreen(Supplier<T> action) {
        if (SwingUtilities.isEventDispatchThread()) {
            return action.get();
        }
        FutureTask<T> task = new FutureTask<>(action::get);
        try {
            SwingUtilities.invokeAndWait(task);
            return task.get();
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    private void onScreen(Runnable action) {
        fromScreen(() -> {
            action.run();
            return null;
        });
    }

    private void refresh() {
        // Working takes precedence: with both flags set, the status reads Czekaj....
        status.setText(working ? "Czekaj..." : scannerEnabled ? "Czytnik kodów włączony" : " ");
        accept.setEnabled(!working && shown.length != 0);
        // Remove needs an editable list that is not empty and whose first entry is a bill, so a
        // prepaid list never enables it.
        remove.setEnabled(!working && listEditable && shown.length != 0 && shown[0] instanceof OrderInfo);
        cancel.setEnabled(!working);
        close.setEnabled(!working && closeAction != null);
    }

    /**
     * The shown array and the rows are replaced together on the event thread, which keeps their
     * indices aligned. Bills show their merchant name and a total formatted with the pattern 0.00.
     * Every other entry is cast to PrepaidItem and shows its productLabel.
     */
    private void show(SessionEntry[] entries) {
        onScreen(() -> {
            shown = entries;
            rows.clear();
            for (SessionEntry entry : entries) {
                if (entry instanceof OrderInfo) {
                    OrderInfo bill = (OrderInfo) entry;
                    rows.addElement(bill.getMerchantName() + "   " + bill.getTotalAmount().format("0.00") + " zł");
                } else {
                    rows.addElement(((PrepaidItem) entry).productLabel);
                }
            }
            refresh();
        });
    }

    @Override
    public void setWorking(boolean working) {
        onScreen(() -> {
            this.working = working;
            refresh();
        });
    }

    @Override
    public void setScannerEnabled(boolean enabled) {
        onScreen(() -> {
            scannerEnabled = enabled;
            refresh();
        });
    }

    @Override
    public void setListEditable(boolean editable) {
        onScreen(() -> {
            listEditable = editable;
            refresh();
        });
    }

    @Override
    public void clear() {
        // Emptying the list also disables Accept and Remove through refresh.
        showMessage("");
        show(new SessionEntry[0]);
    }

    @Override
    public void showMessage(String text) {
        onScreen(() -> message.setText(text));
    }

    @Override
    public void showProgress(String text) {
        // Progress text shares the message area with ordinary messages.
        showMessage(text);
    }

    @Override
    public void waitForOk() {
        // Reads the current message on the event thread and shows it in a modal notice, which
        // blocks the worker until the notice is dismissed.
        showNotice(fromScreen(message::getText));
    }

    @Override
    public void showNotice(String text) {
        // showMessageDialog is modal, so onScreen returns only after the operator closes it.
        onScreen(() -> JOptionPane.showMessageDialog(this, text, getTitle(), JOptionPane.INFORMATION_MESSAGE));
    }

    @Override
    public boolean askYesNo(String question) {
        return confirm(question).getResult() == DialogResult.OK;
    }

    @Override
    public DialogResponse confirm(String text) {
        int answer = fromScreen(() -> JOptionPane.showConfirmDialog(this, text, getTitle(), JOptionPane.YES_NO_OPTION));
        // Yes maps to OK. No, or closing the dialog (CLOSED_OPTION), maps to CANCEL, and the text
        // is always empty.
        return new PromptAnswer(answer == JOptionPane.YES_OPTION ? DialogResult.OK : DialogResult.CANCEL, "");
    }

    @Override
    public DialogResponse promptText(String text, boolean masked) {
        return fromScreen(() -> {
            JTextField field = masked ? new JPasswordField(20) : new JTextField(20);
            JOptionPane pane = new JOptionPane(new Object[] {text, field}, JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
            JDialog prompt = pane.createDialog(this, getTitle());
            // Puts the caret in the field whenever the prompt gains focus.
            prompt.addWindowFocusListener(new WindowAdapter() {
                @Override
                public void windowGainedFocus(WindowEvent event) {
                    field.requestFocusInWindow();
                }
            });
            prompt.setVisible(true);
            // The dialog from createDialog is modal, so setVisible returns once it is dismissed,
            // and dispose then frees it.
            prompt.dispose();
            // Only the OK button leaves the Integer OK_OPTION as the pane's value, so closing the
            // prompt counts as cancel. The typed text is returned either way.
            boolean ok = Integer.valueOf(JOptionPane.OK_OPTION).equals(pane.getValue());
            return new PromptAnswer(ok ? DialogResult.OK : DialogResult.CANCEL, field.getText());
        });
    }

    @Override
    public DialogResponse promptNumber(String text, boolean masked) {
        DialogResponse answer = promptText(text, masked);
        // Prompts again until the answer is not OK or getAmount returns a value, so Cancel always
        // ends the loop.
        while (answer.getResult() == DialogResult.OK && answer.getAmount() == null) {
            answer = promptText(text, masked);
        }
        return answer;
    }

    @Override
    public DialogResponse promptChoice(String text, String[] options) {
        // Anuluj is added as a last button. For options [Gotówka, Karta], index 1 gives OK with
        // Karta, while index 2 or -1 (the dialog closed) gives CANCEL.
        String[] buttons = Arrays.copyOf(options, options.length + 1);
        buttons[options.length] = "Anuluj";
        int chosen = fromScreen(() -> JOptionPane.showOptionDialog(this, text, getTitle(), JOptionPane.DEFAULT_OPTION,
                JOptionPane.QUESTION_MESSAGE, null, buttons, buttons[0]));
        return chosen >= 0 && chosen < options.length ? new PromptAnswer(DialogResult.OK, options[chosen])
                : new PromptAnswer(DialogResult.CANCEL, "");
    }

    @Override
    public void showBills(BillEntry[] bills) {
        show(bills);
    }

    @Override
    public void showPrepaids(PrepaidEntry[] prepaids) {
        show(prepaids);
    }

    @Override
    public void setButtonAction(DialogButton button, ActionListener action) {
        // Keeps a single action for the Close button and enables that button. A later call
        // replaces the stored action.
        onScreen(() -> {
            closeAction = action;
            refresh();
        });
    }

    @Override
    public void finishWithError(OperationException error) {
        // The error itself is not displayed here; the window just closes.
        close();
    }

    @Override
    public void close() {
        // FINISHED is queued after any pending steps, so those are taken first, and a worker
        // blocked in awaitStep then wakes up.
        onScreen(this::dispose);
        steps.add(Step.FINISHED);
    }

    @Override
    public Step awaitStep() {
        try {
            return steps.take();
        } catch (InterruptedException ex) {
            // The interrupt flag is restored, and FINISHED lets the caller end its session.
            Thread.currentThread().interrupt();
            return Step.FINISHED;
        }
    }

    @Override
    public OrderInfo getSelectedBill() {
        // With no row selected the index is -1, and the failed array access surfaces from the
        // worker thread as IllegalStateException.
        return fromScreen(() -> (OrderInfo) shown[list.getSelectedIndex()]);
    }
}
