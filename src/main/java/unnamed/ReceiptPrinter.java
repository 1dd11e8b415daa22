package unnamed;

/** Printer of bill and prepaid receipts. */
public interface ReceiptPrinter {

    /**
     * When duplicate is true, the printout is marked as a duplicate.
     */
    void print(DetailsInfo details, boolean duplicate) throws PrintException;

    void print(Receipt receipt, boolean duplicate) throws PrintException;
}
