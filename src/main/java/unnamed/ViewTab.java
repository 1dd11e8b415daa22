package unnamed;

/**
 * Zakładka widoku.
 */
public interface ViewTab {
}
