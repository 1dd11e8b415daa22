/*
 * Currency with a numeric id, code, name and default flag.
 */
package unnamed;

/**
 * Waluta.
 */
public interface Currency {

    int getId();

    String getCode();

    String getName();

    boolean isDefault();
}
