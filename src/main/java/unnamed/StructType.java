/*
 * Data type whose kind is fixed at construction and returned by getKind.
 */
package unnamed;

/**
 * Typ danych złożony z pól.
 */
public class StructType implements DataType {

    private final TypeKind kind;

    public StructType(TypeKind kind) {
        this.kind = kind;
    }

    @Override
    public TypeKind getKind() {
        return kind;
    }
}
