package unnamed;

/**
 * Ekran programu.
 */
public interface Screen {
}
