package unnamed;

/**
 * Decyzja o zmianie logującego się operatora.
 */
public interface ShiftDecision {

    ShiftAction getAction();

    String getMessage();
}
