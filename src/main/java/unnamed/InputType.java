package unnamed;

/** How a code reached the program. */
public enum InputType {
    /**
     * Only these two sources exist: a scanned code or a typed one.
     */
    IT_BARCODE_READER, IT_KEYBOARD
}
