package unnamed;

/**
 * Operator stanowiska (kasjer, nadzorca, serwis).
 */
public interface Operator {

    ValueKey getId();

    /**
     * PaymentActions passes this number into the payment parameters.
     */
    int getNumericId();

    String getCode();

    String getFirstName();

    String getLastName();

    /** Opis operatora do wyświetlenia w sesji. */
    String getDisplayInfo(boolean full);

    Language getLanguage();

    int getAccessLevel();

    OperatorPrivileges getPrivileges();
}
