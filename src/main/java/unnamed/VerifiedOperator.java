package unnamed;

/**
 * Operator, którego hasło albo karta zostały sprawdzone.
 */
public interface VerifiedOperator extends Operator {
}
