package unnamed;

/**
 * Układ pozycji dokumentu.
 */
public interface Layout {
}
