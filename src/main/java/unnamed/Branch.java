package unnamed;

/**
 * Kontrahent albo oddział firmy.
 */
public interface Branch {

    String getCode();

    String getName();
}
