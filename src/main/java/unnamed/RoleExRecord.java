package unnamed;

/** Rola kasjera, wersja rozszerzona. */
public class RoleExRecord extends OutRecord {

    /**
     * All data comes from the source record through OutRecord; this class adds no fields or
     * checks.
     */
    public RoleExRecord(Record source) {
        super(source);
    }
}
