package unnamed;

/**
 * Klienci w bazie.
 */
public interface Customers {

    /**
     * Throws CustomerNotFoundException when the search finds no row.
     */
    Branch find(Search search) throws DatabaseException, CustomerNotFoundException;
}
