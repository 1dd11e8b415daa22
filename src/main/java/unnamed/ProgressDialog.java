package unnamed;

/** Window shown while a session is accepted and printed. */
public interface ProgressDialog {

    void showProgress(String message);

    void showNotice(String message);

    /**
     * True when the user answers yes.
     */
    boolean askYesNo(String question);
}
