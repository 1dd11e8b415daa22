package unnamed;

/** Kind of product sold in a prepaid session. */
public enum ProductKind {
    /**
     * The only kind; PrepaidItem keeps it in its productKind field.
     */
    sp_Prepaid
}
