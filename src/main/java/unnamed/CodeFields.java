package unnamed;

/**
 * Wartości zapisane w kodach kart.
 */
public interface CodeFields {

    /**
     * Amount read from the code; the database implementation returns DecimalField.EMPTY when the
     * code holds none.
     */
    Decimal parse(String code);
}
