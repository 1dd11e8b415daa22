/*
 * Runs a bill-payment session at a point of sale. collectBills drives a dialog loop in which each
 * scanned or typed bill code is registered on the context's server, given an amount, confirmed by
 * the operator and closed. Each closed order is added to the shared bills list. The state field
 * moves from initialized to active once a bill is closed, to accepted by accept, and to cancelled
 * by cancelAll, and print, isOpen and collectBills each check it. Printing needs accept first and
 * prints every bill twice, original then duplicate. Errors go through showError, whose close
 * button hands the error to ErrorActionListener, which reads the same bills list.
 */
package unnamed;

import java.util.logging.Level;

class BillSession implements BillService {
    /**
     * Lifecycle state: collectBills works only while it is initialized or active, and print only
     * once it is accepted, with initialized being a silent no-op there.
     */
    private SessionState state = SessionState.ss_1Initialized;
    /**
     * Package-visible so ErrorActionListener can read the bills after a connection error;
     * processBills adds an order only after the server approved closing it.
     */
    PaymentList bills = new PaymentList();
    private final ServiceContext context;

    BillSession(ServiceContext context) {
        this.context = context;
    }

    @Override
    public ServiceOwner getOwner() {
        return context;
    }

    /**
     * Makes no server call and does not use posInfo or payOptions; after a short pause it marks
     * the session accepted, which print requires.
     */
    @Override
    public void accept(ProgressDialog busyDlg, String posInfo, PaymentOption[] payOptions) {
        // Akceptacja rachunków.
        busyDlg.showProgress("Akceptacja \"Moje Rachunki\" w trybie \"2400\"");
        ByteUtils.sleep(500);
        state = SessionState.ss_3Accepted;
    }

    @Override
    public void print(ProgressDialog printer) throws OperationException {
        // A session still initialized never had a bill closed, so there is nothing to print and no
        // error is raised.
        if (state == SessionState.ss_1Initialized) {
            return;
        }

        if (state != SessionState.ss_3Accepted) {
            throw new OperationException("Operacja niedozwolona");
        }

        // Originals for every bill come first, then, after the operator tears off the customer
        // copy, the duplicates in the same order.
        printReceipts(printer, false);

        // Dwustronny wydruk:
        printer.showNotice("\"Moje Rachunki\": oderwij wydruk dla klienta.");

        printReceipts(printer, true);
    }

    @Override
    public void cancel() {
        cancelAll();
    }

    @Override
    public SessionEntry[] getEntries() {
        // Copies the orders into an array sized to the list; each PaymentOrder serves as a
        // SessionEntry.
        SessionEntry[] items = new SessionEntry[this.bills.size()];

        int i = 0;

        for (PaymentOrder order : this.bills)
            items[(i++)] = order;

        return items;
    }

    @Override
    public SessionState getState() {
        return this.state;
    }

    @Override
    public SessionType getType() {
        return SessionType.st_Bill;
    }

    @Override
    public boolean isOpen() {
        // Open only before acceptance, that is while initialized or active; accepted and cancelled
        // sessions report closed.
        if ((this.state != SessionState.ss_1Initialized) && (this.state != SessionState.ss_2Active)) {

            return false;
        }

        return true;
    }

    /**
     * Locks the scanner and list editing while the loop runs, then shows either the collected
     * bills or an error screen. The returned array is built from the bills list after any
     * cancellation has run, so the caller sees what is left after an error as well.
     */
    @Override
    public synchronized BillEntry[] collectBills(TransactionDialog dialog) {
        dialog.setWorking(true);
        dialog.setScannerEnabled(false);
        dialog.setListEditable(false);

        dialog.showMessage("Czekaj...");

        try {
            // Only the pending part of the list is reset here; bills already closed on the server
            // stay in the list.
            this.bills.clearPending();

            // The state check comes after clearPending, so even a refused call has already cleared
            // the pending part.
            if ((this.state != SessionState.ss_1Initialized) && (this.state != SessionState.ss_2Active)) {
                throw new OperationException("Operacja niedozwolona");
            }

            if (this.context.session == null) {
                throw new OperationException("Brak obiektu sesji. Komunikacja niemożliwa.");
            }

            processBills(dialog);

            dialog.setWorking(false); // Sesja odbyta.
            dialog.showBills(this.bills.toArray());
        } catch (OperationException ex) {
            cancelAll();
            showError(dialog, ex);
        } catch (ConnectionException ex) {
            // A lost connection is the only failure that does not call cancelAll, so bills already
            // closed stay listed and ErrorActionListener can still show them.
            showError(dialog, new OperationException(ex.getMessage(), ex));
        } catch (ProtocolException ex) {
            cancelAll();
            showError(dialog, new OperationException(ex.getMessage(), ex));
        } catch (ServerException ex) {
            cancelAll();
            showError(dialog, new OperationException(ex.getMessage(), ex));
        } catch (Throwable ex) {
            cancelAll();
            showError(dialog, new OperationException(ex.getMessage(), ex));
        }

        return this.bills.toArray();
    }

    /**
     * Each pass handles one bill code: register it, choose or ask for an amount, change the amount
     * on the server if it differs, confirm with the operator, close the transaction, then ask for
     * the next code. A null code means a fresh one is read with readBillCode, while a code typed
     * at askNextBill is carried straight into the next pass. The loop ends when no code is read or
     * askNextBill is cancelled or left empty. A ServerException from registration with any other
     * code propagates to collectBills.
     */
    private void processBills(TransactionDialog dialog)
            throws ConnectionException, ServerException, ProtocolException {
        String billsCode = null;

        while (true) {
            if (billsCode == null) {
                billsCode = readBillCode(dialog);

                if (billsCode == null) {
                    break;
                }

            }

            BillRegistration order = null;

            this.bills.count = -1;

            dialog.showMessage("Czekaj...");

            try {
                order = this.context.server.registerBill(this.context.session.posId, 0, this.context.session.userId, this.context.session.token, billsCode, "", InputType.IT_BARCODE_READER);
            } catch (ServerException ex) {
                // Codes 401 and 405 are treated as an unrecognised code: the operator is told, and
                // the loop reads a new code instead of failing the session.
                if ((ex.getCode() == 401) || (ex.getCode() == 405)) {
                    dialog.showMessage("Nie rozpoznano produktu o takim kodzie");
                    ByteUtils.sleep(1000);
                    billsCode = null; // -- and re-read --

                    continue;
                }

                throw ex;
            }
            // A position of another payment type is removed on the server at once; order becomes
            // null so the later steps skip it and the pass goes on to askNextBill.
            if (order.getPaymentType() != PaymentType.BILL) {
                dialog.showMessage("Wprowadzony kod nie jest kodem rachunku!");
                this.context.server.removeTransaction(order.getTransactionId(), order.getPositionId());
                ByteUtils.sleep(1000);
                order = null;
            }

            Decimal overrideAmount = null;
            boolean approved = true;

            // Three cases: no order, or a fixed zero default, gives zero; a zero default or an
            // editable amount asks the operator; otherwise the default is used as it is, in minor
            // units.
            if ((order == null) || ((order.getDefaultAmount() == 0L) && (!order.isAmountEditable()))) {
                overrideAmount = DecimalField.ZERO;
            } else if ((order.getDefaultAmount() == 0L) || (order.isAmountEditable())) {
                String msg = "\n\n";

                if (order.getDefaultAmount() != 0L) {
                    msg = "Domyślna kwota: " + DecimalField.valueOf(order.getDefaultAmount()).divide(DecimalField.MINOR_UNITS, 2).format("0.00") + "\n\n";
                }

                msg = order.getProductName() + " dla " + order.getMerchantName() + "\n" + msg + "Wprowadź kwotę zapłaty lub naciśnij \"Anuluj\".";

                DialogResponse response;

                // Repeats while the operator confirms with no amount or with zero, so an OK
                // response that leaves the loop carries a nonzero amount.
                do {
                    response = dialog.promptText(msg, false);
                } while ((response.getResult() == DialogResult.OK) && ((response.getAmount() == null) || (response.getAmount().isZero())));

                if (response.getResult() == DialogResult.CANCEL) {
                    dialog.showMessage("Anulowano bieżącą pozycję");
                    this.context.server.removeTransaction(order.getTransactionId(), order.getPositionId());
                    ByteUtils.sleep(1000);

                    order = null;
                } else {
                    // The typed amount is in major units; multiplying by MINOR_UNITS puts it in
                    // the same unit as getDefaultAmount, which is divided by the same constant for
                    // display.
                    overrideAmount = response.getAmount().multiply(DecimalField.MINOR_UNITS);
                }
            } else {
                overrideAmount = DecimalField.valueOf(order.getDefaultAmount());
            }

            Decimal rate = DecimalField.ZERO;
            Decimal interest = DecimalField.ZERO;
            Decimal fee = DecimalField.ZERO;
            Decimal rateSum = DecimalField.ZERO;

            if (order != null) {
                dialog.showMessage("Czekaj...");

                // Only a differing amount is sent through changeAmount, whose reply then supplies
                // amount, interest and fee; otherwise the registration's own figures are used.
                // Either way they are divided back to two-decimal major units.
                if (overrideAmount.longValue() != order.getAmount()) {
                    AmountInfo amounts = this.context.server.changeAmount(order.getTransactionId(), order.getProductId(), ChangeType.TC_AMOUNT, "", overrideAmount.longValue(), 0L);

                    rate = DecimalField.valueOf(amounts.getAmount()).divide(DecimalField.MINOR_UNITS, 2);
                    interest = DecimalField.valueOf(amounts.getInterest()).divide(DecimalField.MINOR_UNITS, 2);

                    fee = DecimalField.valueOf(amounts.getFee()).divide(DecimalField.MINOR_UNITS, 2);
                } else {
                    rate = DecimalField.valueOf(order.getAmount()).divide(DecimalField.MINOR_UNITS, 2);
                    interest = DecimalField.valueOf(order.getInterest()).divide(DecimalField.MINOR_UNITS, 2);
                    fee = DecimalField.valueOf(order.getFee()).divide(DecimalField.MINOR_UNITS, 2);
                }

                // rateSum feeds both the confirmation text and the order stored in the list.
                rateSum = DecimalField.sum(rate, interest, fee);
                DialogResponse response = buildConfirmation(interest, fee, rateSum, rate, dialog, order.getMerchantName(), order.getProductName());

                dialog.showMessage("Czekaj...");

                if (response.getResult() == DialogResult.CANCEL) {
                    dialog.showMessage("Anulowano bieżącą pozycję");
                    this.context.server.removeTransaction(order.getTransactionId(), order.getPositionId());
                    ByteUtils.sleep(1000);

                    order = null;
                }

            }

            if (order != null) {
                try {
                    // Payment is closed as cash. A false reply keeps the bill out of the list and
                    // requests no removal, while an exception also asks the server to remove the
                    // position and logs any failure of that removal.
                    approved = this.context.server.closeTransaction(order.getTransactionId(), order.getPositionId(), PaymentForm.PF_CASH);

                    if (!approved) {
                        dialog.showMessage("Serwer odrzucił tę transakcję.\n\n\nSpróbuj może jeszcze raz...");
                        dialog.waitForOk();
                    }
                } catch (Exception ex) {
                    approved = false;
                    this.context.logger.log(Level.SEVERE, "Błąd akceptacji (fun12TransactionSetClose)", ex);

                    dialog.showMessage("Nie udało sie zaakceptować tej transakcji na serwerze!\nSpróbuj nabić rachunek ponownie.\n\"" + ex.getMessage() + "\"");

                    dialog.waitForOk();

                    try {
                        this.context.server.removeTransaction(order.getTransactionId(), order.getPositionId());
                    } catch (Exception ex2) {
                        this.context.logger.log(Level.SEVERE, "Błąd anulacji (fun13TransactionSetRemove)", ex2);
                    }
                }

                // Only approved bills join the list, and the first one moves the session from
                // initialized to active.
                if (approved) {
                    this.bills.addFromRecord(this.context.session, order, rate, interest, fee, rateSum, this.context.getTerminalId());
                    this.state = SessionState.ss_2Active;
                }
            }

            DialogResponse response = askNextBill(dialog);

            if (response.getResult() == DialogResult.CANCEL) {
                break;
            }

            // A typed code skips readBillCode on the next pass; an empty entry ends the loop the
            // same way as cancel.
            billsCode = response.getText();

            if (billsCode.length() == 0) {
                break;
            }
        }
    }

    /**
     * Enables the scanner only for this prompt and returns null on cancel or empty input, which
     * ends processBills.
     */
    private String readBillCode(TransactionDialog dialog) {
        String code = null;

        dialog.setScannerEnabled(true);

        DialogResponse response = dialog.promptText("Wprowadź lub zeskanuj kod rachunku.", false);

        dialog.setScannerEnabled(false);

        if ((response.getResult() == DialogResult.OK) && (response.getText().length() != 0)) {
            code = response.getText();
        }

        return code;
    }

    /**
     * Charges are listed only when nonzero, and the "=" total appears only if some charge was
     * listed. For example, with a rate of 100.00, interest 0 and fee 2.50 the line reads "100.00 +
     * 2.50 (opłata) = 102.50 zł", while with no charges it is just "100.00 zł".
     */
    private DialogResponse buildConfirmation(Decimal interest, Decimal fee, Decimal rateSum, Decimal rate, TransactionDialog dialog, String merchantName, String productName) {
        String chargesInfo = "";

        if (!interest.isZero()) {
            chargesInfo = chargesInfo + String.format(" + %s (odsetki)", interest.format("0.00"));
        }

        if (!fee.isZero()) {
            chargesInfo = chargesInfo + String.format(" + %s (opłata)", fee.format("0.00"));
        }

        String totalInfo = "";

        if (chargesInfo.length() != 0) {
            totalInfo = " = " + rateSum.format("0.00");
        }

        String msg = productName + " dla " + merchantName + "\n" + "Do zapłaty:    " + rate.format("0.00") + chargesInfo + totalInfo + " zł.\n\n" + "Czy akceptujesz podaną kwotę zapłaty?";

        return dialog.confirm(msg);
    }

    private DialogResponse askNextBill(TransactionDialog dialog) {
        dialog.setScannerEnabled(true);

        // Count and total come from the bills list, so they cover only closed bills and leave out
        // a bill just rejected or cancelled.
        String newBillMsg = "Razem rachunków: " + this.bills.size() + "\n" + "Razem do zapłaty:     " + this.bills.getTotal().format("0.00") + " zł.\n\n" + "Wprowadź następny rachunek, lub naciśnij \"Anuluj\".";

        DialogResponse response = dialog.promptText(newBillMsg, false);

        dialog.setScannerEnabled(false);

        return response;
    }

    /**
     * Prints each order's details, with the duplicate flag choosing both the details and the copy.
     * A failed print asks whether to retry, and declining skips that order. The counter advances
     * only on success, so after a skipped order the next one shows the same number, for example
     * "(2 z 3)" twice.
     */
    private void printReceipts(ProgressDialog printer, boolean duplicate) {
        int ileDoWydruku = this.bills.size();
        int ileWydrukowano = 1;

        for (PaymentOrder order : this.bills) {
            boolean retry;
            do {
                retry = false;
                printer.showProgress(String.format("Trwa wydruk pokwitowania... (%d z %d)", ileWydrukowano, ileDoWydruku));
                try {
                    this.context.printer.print(order.selectDetails(duplicate), duplicate);
                    ++ileWydrukowano;
                } catch (Throwable ex) {
                    retry = printer.askYesNo("Błąd podczas wydruku.\n" + ex.getMessage() + "\n\nCzy powtórzyć próbę?");
                }

            } while (retry);
        }
    }

    /**
     * Asks the server to remove every listed position, logging each failure and moving on so one
     * error cannot stop the rest, then clears the list and marks the session cancelled.
     */
    private void cancelAll() {
        for (PaymentOrder order : this.bills) {
            try {
                this.context.server.removeTransaction(order.getSessionKey(), order.getPositionId());
            } catch (Throwable ex) {
                this.context.logger.log(Level.SEVERE, "Błąd podczas anulowania transakcji na serwerze EPOS", ex);
            }

        }

        this.bills.clearAll();

        this.state = SessionState.ss_4Cancelled;
    }

    /**
     * Removes the first listed order whose merchant name equals the given code, first on the
     * server and then in the list; removeAmount is not used. A failure during removal is wrapped,
     * and no match throws.
     */
    @Override
    public void removeBill(String productCode, Decimal removeAmount)
            throws OperationException {
        try {
            for (PaymentOrder order : this.bills) {
                if (order.getMerchantName().equals(productCode)) {
                    this.context.server.removeTransaction(order.getSessionKey(), order.getPositionId());
                    this.bills.removeOrder(order);
                    return;
                }
            }
        } catch (Exception ex) {
            throw new OperationException("Nie udało się usunąć pozycji rachunku", ex);
        }

        throw new OperationException("Na liście brak rachunku o kodzie " + productCode);
    }

    /**
     * Reversal is not supported for bill sessions; every call throws.
     */
    @Override
    public void reverse()
            throws OperationException {
        throw new OperationException("Nieprawidłowa operacja");
    }

    /**
     * Switches the dialog to a non-working error view and routes its close button to
     * ErrorActionListener, which chooses between showing the kept bills and finishing with the
     * error.
     */
    private void showError(TransactionDialog dialog, OperationException ex) {
        dialog.clear();
        dialog.setScannerEnabled(false);
        dialog.showMessage("Błąd podczas transakcji!\n" + ex.getMessage());
        dialog.setWorking(false);
        dialog.setButtonAction(DialogButton.BTN_CLOSE, new ErrorActionListener(this, ex, dialog));
    }
}
