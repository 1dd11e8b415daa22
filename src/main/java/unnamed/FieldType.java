package unnamed;

/** Kind of value a prepaid input field holds: a whole number or an amount. */
public enum FieldType {
    N_Integer, M_Value
}
