package unnamed;

/**
 * Rozpoznaje zeskanowany kod jako kartę klienta albo towar.
 */
public interface CodeLookup {

    /** Klient karty albo null, gdy go nie ma. */
    CustomerResult findCustomer(String rawCode) throws LookupException;

    /** Towar albo null, gdy go nie ma. */
    ItemResult findItem(String rawCode) throws LookupException;
}
