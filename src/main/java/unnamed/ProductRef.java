package unnamed;

/**
 * Odwołanie do towaru.
 */
public interface ProductRef {
}
