/*
 * Takes one prepaid top-up through its lifecycle, with a single PrepaidItem holding the product
 * data and the server's registration, verification and acceptance results. collectPrepaid
 * registers the product and prompts for its fields until the server verifies them, which moves the
 * state to active. accept then accepts and closes the transaction, may adjust costs for card
 * payment, and moves the state to accepted. print needs that state and prints an original and a
 * duplicate receipt. Collection errors are shown through showError, whose close button finishes
 * the dialog via CloseActionListener.
 */
package unnamed;

class PrepaidTopUp implements PrepaidService {

    /**
     * Created in the constructor with this service as its owner, then filled in step by step by
     * startTopUp and accept.
     */
    private final PrepaidItem transaction;
    final ServiceContext context;
    private SessionState state = SessionState.ss_1Initialized;

    PrepaidTopUp(ServiceContext context) {
        this.context = context;
        this.transaction = new PrepaidItem(this);
    }

    @Override
    public ServiceOwner getOwner() {
        return this.context;
    }

    @Override
    public boolean isNew() {
        switch (this.state) {
            case ss_1Initialized: {
                return true;
            }
            default: {
                return false;
            }
        }
    }

    @Override
    public void accept(ProgressDialog busyDlg, String posInfo, PaymentOption[] payOptions) throws OperationException {
        // Needs a registered and verified top-up, which startTopUp marks as active.
        if (this.state != SessionState.ss_2Active) {
            throw new OperationException("Operacja niedozwolona - brak pozycji prepaid");
        }
        try {
            // Akceptacja doładowania

            busyDlg.showProgress("\"Moje doładowania\" - akceptacja...");

            // The registration supplies the transaction and product ids; the acceptance reply
            // supplies the position and item ids used by the close and cost calls below.
            this.transaction.acceptance = this.context.server.acceptTransaction(this.transaction.registration
                    .getTransactionId(), this.transaction.registration.getProductId(), 985);

            busyDlg.showProgress("\"Moje doładowania\" - zamykanie transakcji...");

            if (!this.context.server.closeTransaction(this.transaction.registration.getTransactionId(), this.transaction.acceptance.getPositionId(),
                    PaymentForm.PF_CASH)) {
                throw new OperationException("Serwer odmówił akceptacji transakcji");
            }

            // State turns accepted as soon as the server closes the transaction, before any cost
            // change. A failure in changeCosts therefore leaves it accepted while the exception is
            // wrapped and thrown.
            this.state = SessionState.ss_3Accepted;

            // Cash unless some offered option is card or credit; credit is recorded as card too.
            this.transaction.paymentOption = PaymentOption.sp_Cash;
            for (PaymentOption payOption : payOptions) {
                if ((payOption == PaymentOption.sp_Card) || (payOption == PaymentOption.sp_Credit)) {
                    this.transaction.paymentOption = PaymentOption.sp_Card;
                    break;
                }
            }

            if (this.transaction.paymentOption == PaymentOption.sp_Card) {
                busyDlg.showProgress("\"Moje doładowania\" - zmiana kosztów dla transakcji kartą...");

                this.context.server.changeCosts(this.transaction.registration.getTransactionId(),
                        this.transaction.acceptance.getItemId(), 3, PaymentMethod.pm_01Card, 0);
            }
        } catch (OperationException ex) {
            // An OperationException passes through unchanged; anything else is wrapped with its
            // message.
            throw ex;
        } catch (Exception ex) {
            throw new OperationException(ex.getMessage(), ex);
        }
    }

    @Override
    public void print(ProgressDialog printer)
            throws OperationException {
        if (this.state != SessionState.ss_3Accepted) {
            throw new OperationException("Operacja niedozwolona");
        }

        // -- Wydruk ------------

        printer.showProgress("\"Moje doładowania\" - drukowanie pokwitowań...");

        // The receipt is rebuilt on each attempt. printReceipt already retries until the operator
        // declines and then throws PrintException, so this loop gives a second chance to retry.
        // Declining here for the original shows the telecode, if there is one, so the operator can
        // copy it by hand.
        boolean retry = false;

        do {
            PrepaidItem transaction = this.transaction;
            Receipt prepaidInfo = new PrepaidInfo(false, transaction.acceptance,
                    this.context.session.userId, this.context.session.userNumber, this.context.session.posId, this.context.pointOfSale,
                    transaction.productLabel, transaction.getCost());
            try {
                printReceipt(prepaidInfo, printer, false);
                retry = false;
            } catch (PrintException ex) {
                retry = printer.askYesNo("Błąd podczas wydruku pokwitowania. Czy spróbować ponownie?");
                if (!retry) {
                    if ((prepaidInfo.getTelecode().length() != 0)) {
                        printer.showNotice("Uwaga!!! Nie udało się wydrukować TELEKODU!\n\n" + "Odpisz TELEKOD: " + prepaidInfo.getTelecode());
                    }
                }
            }
        } while (retry);

        // Dwustronny wydruk:
        printer.showNotice("\"Moje doładowania\": Oderwij wydruk dla klienta");
        // The duplicate uses the same retry scheme but gives up without a notice; retry is false
        // on entry because the first loop only exits when it is false.
        do {
            PrepaidItem transaction = this.transaction;
            PrepaidInfo prepaidInfo = new PrepaidInfo(true, transaction.acceptance,
                    this.context.session.userId, this.context.session.userNumber, this.context.session.posId, this.context.pointOfSale,
                    transaction.productLabel, transaction.getCost());
            try {
                printReceipt(prepaidInfo, printer, true);
                retry = false;
            } catch (PrintException ex) {
                retry = printer.askYesNo("Błąd podczas wydruku pokwitowania. Czy spróbować ponownie?");
            }
        } while (retry);
    }

    /**
     * Delegates to the item, then marks the session cancelled whatever the prior state was.
     */
    @Override
    public void cancel() {
        this.transaction.cancel();

        this.state = SessionState.ss_4Cancelled;
    }

    @Override
    public SessionEntry[] getEntries() {
        // Exposes the item only once it is registered (active) or accepted; otherwise returns an
        // empty array.
        if ((this.state == SessionState.ss_2Active) || (this.state == SessionState.ss_3Accepted)) {
            return new SessionEntry[]{this.transaction};
        }

        return new SessionEntry[0];
    }

    @Override
    public SessionState getState() {
        return this.state;
    }

    @Override
    public SessionType getType() {
        return SessionType.st_Prepaid;
    }

    @Override
    public synchronized PrepaidEntry[] collectPrepaid(TransactionDialog prepaidDlg, PrepaidProduct lastProduct) {
        try {
            prepaidDlg.setWorking(true);
            prepaidDlg.setScannerEnabled(false);
            prepaidDlg.clear();

            prepaidDlg.showMessage("Czekaj...");

            startTopUp(prepaidDlg, lastProduct);

            prepaidDlg.setWorking(false);
            prepaidDlg.showPrepaids(new PrepaidEntry[]{this.transaction});

            return new PrepaidEntry[]{this.transaction};
        } catch (Throwable ex) {
            showError(prepaidDlg, new OperationException(ex.getMessage(), ex));
        }
        return null;
    }

    private void startTopUp(TransactionDialog prepaidDlg, PrepaidProduct lastProduct)
            throws OperationException, ConnectionException, ServerException, ProtocolException {
        // Needs a logged-in operator session, whose pos, user and token are passed to
        // registerPrepaid.
        if (this.context.session == null) {
            throw new OperationException("Operator nie jest zalogowany");
        }

        // Product data is copied into the item before registration, and print later reads the
        // label from it.
        this.transaction.productCode = new String(lastProduct.getCode());
        this.transaction.productLabel = new String(lastProduct.getLabel());
        this.transaction.productValue = lastProduct.getValue();
        this.transaction.productKind = ProductKind.sp_Prepaid;

        // Weryfikacja danych
        prepaidDlg.showMessage("Weryfikacja kodu doładowania. Czekaj...");
        this.transaction.registration =
                this.context.server.registerPrepaid(this.context.session.posId, 0, this.context.session.userId, this.context.session.token,
                0, lastProduct.getCode(), "", InputType.IT_KEYBOARD);

        this.transaction.verification = verifyEnteredData(this.transaction.registration, prepaidDlg);

        // State becomes active only after verification returns, so any failure before this leaves
        // it initialized.
        this.state = SessionState.ss_2Active;
    }

    private VerificationResult verifyEnteredData(PrepaidRegistration response, TransactionDialog question)
            throws OperationException, ConnectionException, ServerException, ProtocolException {
        // Loops until verifyFields succeeds. Each pass prompts the fields still unfilled, and a
        // cancel ends with an OperationException. Server code 701 carries corrections that are
        // applied to the fields before asking again; any other server error propagates.
        while (true) {
            if (!promptFields(response.getFields(), question)) {
                throw new OperationException("Zrezygnowano z dalszej edycji");
            }

            try {
                question.showMessage("Weryfikacja wprowadzonych danych. Czekaj...");

                return this.context.server.verifyFields(this.transaction.registration.getTransactionId(),
                        response.getProductId(), response.getFields().getValues());
            } catch (ServerException ex) {
                if (ex.getCode() != 701) {
                    throw ex;
                }
                response.getFields().applyCorrections(ex.getDetails());
            }
        }
    }

    private void printReceipt(Receipt receipt, ProgressDialog printer, boolean duplicate)
            throws PrintException {
        while (true) {
            printer.showProgress("Trwa wydruk pokwitowania...");
            try {
                this.context.printer.print(receipt, duplicate);
                return;
            } catch (Throwable ex) {
                if (!printer.askYesNo("Błąd podczas wydruku.\n" + ex.getMessage() + "\n\nCzy powtórzyć próbę?")) {
                    throw new PrintException("Błąd podczas wydruku pokwitowania", ex);
                }
            }
        }
    }

    /**
     * Waits the given time and ignores an interruption without restoring the flag.
     */
    private void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException ex) {
        }
    }

    /**
     * Error view whose close button finishes the dialog with this error through
     * CloseActionListener.
     */
    private void showError(TransactionDialog errorDlg, OperationException ex) {
        errorDlg.clear();
        errorDlg.setScannerEnabled(false);
        errorDlg.showMessage("Błąd podczas transakcji!\n" + ex.getMessage());
        errorDlg.setWorking(false);
        errorDlg.setButtonAction(DialogButton.BTN_CLOSE, new CloseActionListener(this, errorDlg, ex));
    }

    /**
     * Filled fields are skipped, and the first field the operator cancels stops the walk and
     * returns false.
     */
    private boolean promptFields(FieldList fields, TransactionDialog promptDlg) {
        for (InputField field : fields) {
            if ((field.isFilled())
                    || (promptField(field, promptDlg))) {
                continue;
            }
            return false;
        }
        return true;
    }

    /**
     * An editable field without options takes free input through promptAmount, an editable field
     * with options takes a key choice, and a read-only displayed field is only shown until OK. Any
     * other field is left as it is and still counts as done.
     */
    private boolean promptField(InputField field, TransactionDialog promptDlg) {
        FieldRules fieldRules = field.getRules();

        if (fieldRules.isEditable()) {
            if (field.getOptions().length == 0) {
                boolean numericVal = (field.getFieldType() == FieldType.N_Integer)
                        || (field.getFieldType() == FieldType.M_Value);
                boolean isPassword = fieldRules.isMasked();
                boolean asksForRepeat = fieldRules.isRepeated();
                String title = field.getTitle();
                Decimal minValue = DecimalField.valueOf(field.getMinValue()).divide(DecimalField.MINOR_UNITS, 2);
                Decimal maxValue = DecimalField.valueOf(field.getMaxValue()).divide(DecimalField.MINOR_UNITS, 2);
                // Integer fields take whole numbers and money-value fields take two decimals; the
                // limits are divided to major units for the prompt and the range check.
                int decPlaces = field.getFieldType() == FieldType.N_Integer ? 0 : 2;

                DialogResponse response = promptAmount(title, isPassword, asksForRepeat,
                        numericVal, decPlaces, minValue, maxValue,
                        promptDlg);
                if (response.getResult() == DialogResult.CANCEL) {
                    return false;
                }
                if (numericVal) {
                    // Numeric entries are stored scaled back by MINOR_UNITS with no decimals, the
                    // same unit as the field's min and max.
                    field.setValue(response.getAmount().multiply(DecimalField.MINOR_UNITS).format("0"));
                } else {
                    field.setValue(response.getText());
                }
            } else {
                String title = "Wybierz \"" + field.getTitle() + "\"";

                DialogResponse response =
                        promptDlg.promptChoice(title + "\n\nNaciśnij jeden z poniższych klawiszy",
                        field.getOptions());
                if (response.getResult() == DialogResult.CANCEL) {
                    return false;
                }
                if (field.getFieldType() == FieldType.M_Value) {
                    try {
                        // A chosen money value is parsed, scaled and stored as an integer; text
                        // that does not parse is treated like a cancel.
                        field.setValue(String.valueOf(
                                DecimalField.parse(response.getText()).multiply(DecimalField.MINOR_UNITS).intValue()));
                    } catch (NumberFormatException ex) {
                        return false;
                    }
                } else {
                    field.setValue(response.getText());
                }
            }
        } else if (fieldRules.isDisplayed()) {
            promptDlg.showMessage(field.getTitle() + ":   " + field.getValue() + "\n\n\nNaciśnij [OK]");
            promptDlg.waitForOk();
        }

        return true;
    }

    /**
     * Numeric input is asked again until it lies in range; text input has no range check. With
     * confirmation, a second entry must match the first exactly, otherwise both are asked again
     * after a pause. The matching second response is returned, and a cancel at either step is
     * returned at once.
     */
    private DialogResponse promptAmount(String title, boolean isPassword, boolean isConfirmable, boolean digitsOnly, int decPlaces, Decimal minValue, Decimal maxValue, TransactionDialog inputDlg) {
        String minStr = minValue.formatDecimals(decPlaces);
        String maxStr = maxValue.formatDecimals(decPlaces);
        String constraintInfo = String.format("%s do %s", minStr, maxStr);

        while (true) {
            DialogResponse response;
            if (digitsOnly) {
                response = inputDlg.promptNumber("Wprowadź wartość:    " + title + "\n\n" + "Wartość powinna mieścić się w zakresie " + constraintInfo, isPassword);

                if ((response.getResult() == DialogResult.OK) && (!isInRange(response.getAmount(), minValue, maxValue))) {
                    inputDlg.showMessage("Podana wartość jest spoza zakresu " + constraintInfo);
                    pause(2000L);
                    continue;
                }
            } else {
                response = inputDlg.promptText("Wprowadź:    " + title, isPassword);
            }

            if (response.getResult() == DialogResult.CANCEL) {
                return response;
            }
            if (!isConfirmable) {
                return response;
            }

            DialogResponse response2;
            if (digitsOnly) {
                response2 = inputDlg.promptNumber("Wprowadź jeszcze raz wartość:    " + title, isPassword);
            } else {
                response2 = inputDlg.promptText("Wprowadź jeszcze raz:    " + title, isPassword);
            }

            if (response2.getResult() == DialogResult.CANCEL) {
                return response2;
            }
            if (digitsOnly) {
                if (response.getAmount().compareWith(response2.getAmount()) == 0) {
                    return response2;
                }
            } else if (response.getText().compareTo(response2.getText()) == 0) {
                return response2;
            }

            inputDlg.showMessage("Wprowadzone wartości nie są identyczne.\n\nSpróbuj ponownie.");
            pause(2000L);
        }
    }

    /**
     * Both bounds are inclusive: with min 5.00 and max 100.00, an entry of 100.00 gives a
     * difference of 0 and passes, while 4.99 gives -0.01 and fails.
     */
    private boolean isInRange(Decimal value, Decimal minValue, Decimal maxValue) {
        if (value.subtract(minValue).signum() == -1) {
            return false;
        }
        if (maxValue.subtract(value).signum() == -1) {
            return false;
        }
        return true;
    }

    /**
     * Removing a top-up is not supported; every call throws.
     */
    @Override
    public void removePrepaid(String typeName, String voucherCode)
            throws OperationException {
        throw new OperationException("Usunięcie prepaidu niemożliwe");
    }

    /**
     * Releases the context's server when the garbage collector finalizes this object.
     */
    @Override
    public void finalize() {
        this.context.server.release();
    }
}
