package unnamed;

/** The operator's answer to a prompt. */
public interface DialogResponse {

    DialogResult getResult();

    String getText();

    /** The entered text as a number, or null when it is not one. */
    Decimal getAmount();
}
