package unnamed;

/** How the operator left a prompt. */
public enum DialogResult {
    OK, CANCEL
}
