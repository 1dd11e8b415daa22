package unnamed;

/**
 * Wydruk informacji o operatorze (logowanie, wylogowanie, wpłata, wypłata).
 */
public class OperatorPrintout {

    private final Operator operator;

    /**
     * The operator is stored as given; null is not rejected.
     */
    public OperatorPrintout(Operator operator) {
        this.operator = operator;
    }

    public Operator getOperator() {
        return operator;
    }
}
