package unnamed;

/**
 * Typ danych pozycji.
 */
public interface DataType {

    /**
     * Kind of the data type; see TypeKind.
     */
    TypeKind getKind();
}
