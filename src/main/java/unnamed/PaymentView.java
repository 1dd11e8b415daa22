package unnamed;

/** The window of a bill or prepaid session, which also shows its acceptance and printing. */
interface PaymentView extends TransactionDialog, ProgressDialog {

    /** What the operator chose once the positions are shown. */
    enum Step {
        /**
         * REMOVE is queued only while a row is selected, so getSelectedBill can index the
         * selection.
         */
        ACCEPT, REMOVE, CANCEL, FINISHED
    }

    /** Waits for the operator's next step; FINISHED once the window has closed. */
    Step awaitStep();

    /** The bill chosen on the list. */
    OrderInfo getSelectedBill();
}
