package unnamed;

/**
 * Transakcja zakończona bez akceptacji; komunikat opisuje wynik z terminala.
 */
class TransactionFailedException extends Exception {

    private final TransactionResult result;

    /**
     * The message is taken from the terminal's result text, so result must not be null.
     */
    TransactionFailedException(TransactionResult result) {
        super(result.resultCode.text());
        this.result = result;
    }

    TransactionResult getResult() {
        return result;
    }
}
