package unnamed;

/** Button of a transaction dialog. */
public enum DialogButton {
    BTN_CLOSE
}
