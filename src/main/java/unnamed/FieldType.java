package unnamed;

/** Kind of value a prepaid input field holds: a whole number, an amount or a text. */
public enum FieldType {
    /**
     * Constant names keep their letter prefixes; use them as written.
     */
    N_Integer, M_Value, T_Text
}
