package unnamed;

/**
 * Błąd zadania wymiany z kasą z kodem zapisywanym w podsumowaniu i w pliku EQ.
 */
public class CommandException extends Exception {

    private final ErrorCode error;

    public CommandException(ErrorCode error) {
        // The exception message is the error description.
        super(error.getDescription());
        this.error = error;
    }

    public int getCode() {
        return error.getCode();
    }

    public String getDescription() {
        return error.getDescription();
    }
}
