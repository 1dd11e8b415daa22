/*
 * Implements PaymentView for tests by taking each answer from one queue in call order. A script
 * must therefore list prompt answers, Booleans and steps in exactly the order that the code under
 * test asks for them. Texts from prompts, messages, progress and notices pile up in texts. The
 * close action, the error and the closed flag are kept for assertions.
 */
package unnamed;

import java.awt.event.ActionListener;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

/**
 * A payment window played from a script: answers to prompts, Booleans for yes/no questions, steps
 * (FINISHED presses Close) and Runnables run when reached. Every text shown is kept in order.
 */
class ScriptedPaymentView implements PaymentView {
    final Deque<Object> script;
    final List<String> texts = new ArrayList<>();
    /**
     * Holds the latest bills or prepaids passed in; getSelectedBill picks the first of them.
     */
    SessionEntry[] shown = new SessionEntry[0];
    ActionListener closeAction;
    OperationException error;
    boolean closed;

    ScriptedPaymentView(Object... script) {
        this.script = new ArrayDeque<>(Arrays.asList(script));
    }

    static DialogResponse ok(String text) {
        return new PromptAnswer(DialogResult.OK, text);
    }

    static DialogResponse cancel() {
        return new PromptAnswer(DialogResult.CANCEL, "");
    }

    String all() {
        return String.join("\n", texts);
    }

    /**
     * Runs and skips any Runnable items; an empty script makes remove throw
     * NoSuchElementException.
     */
    private Object next() {
        Object item = script.remove();
        if (item instanceof Runnable) {
            ((Runnable) item).run();
            return next();
        }
        return item;
    }

    private DialogResponse answer(String text) {
        texts.add(text);
        // A script item of the wrong type fails here with ClassCastException.
        return (DialogResponse) next();
    }

    @Override
    public void setWorking(boolean working) {
    }

    @Override
    public void setScannerEnabled(boolean enabled) {
    }

    @Override
    public void setListEditable(boolean editable) {
    }

    @Override
    public void clear() {
        shown = new SessionEntry[0];
    }

    @Override
    public void showMessage(String message) {
        texts.add(message);
    }

    @Override
    public void waitForOk() {
    }

    @Override
    public DialogResponse promptText(String message, boolean masked) {
        return answer(message);
    }

    @Override
    public DialogResponse promptNumber(String message, boolean masked) {
        // The "[maska] " prefix lets tests see that a number prompt was masked.
        return answer((masked ? "[maska] " : "") + message);
    }

    @Override
    public DialogResponse promptChoice(String message, String[] options) {
        return answer(message + " " + Arrays.toString(options));
    }

    @Override
    public DialogResponse confirm(String message) {
        return answer(message);
    }

    @Override
    public void showBills(BillEntry[] bills) {
        shown = bills;
    }

    @Override
    public void showPrepaids(PrepaidEntry[] prepaids) {
        shown = prepaids;
    }

    @Override
    public void setButtonAction(DialogButton button, ActionListener action) {
        // Only one action is kept, whatever the button, so the last call wins.
        closeAction = action;
    }

    @Override
    public void finishWithError(OperationException error) {
        this.error = error;
        closed = true;
    }

    @Override
    public void close() {
        closed = true;
    }

    @Override
    public void showProgress(String message) {
        texts.add(message);
    }

    @Override
    public void showNotice(String message) {
        texts.add(message);
    }

    @Override
    public boolean askYesNo(String question) {
        texts.add(question);
        return (Boolean) next();
    }

    @Override
    public Step awaitStep() {
        Step step = (Step) next();
        // FINISHED on an open window presses the stored close action; if that leaves the window
        // open, the next scripted step is read instead.
        if (step == Step.FINISHED && !closed) {
            closeAction.actionPerformed(null);
            return closed ? Step.FINISHED : awaitStep();
        }
        return step;
    }

    @Override
    public OrderInfo getSelectedBill() {
        // Throws when nothing has been shown, and the first entry must be an OrderInfo.
        return (OrderInfo) shown[0];
    }
}
