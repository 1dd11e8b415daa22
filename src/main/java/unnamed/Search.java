package unnamed;

/**
 * Wyszukiwanie klienta.
 */
public interface Search {

    void setCode(String code);
}
