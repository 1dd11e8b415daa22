package unnamed;

/**
 * Widok sesji gastronomii.
 */
public interface GastroView {

    /**
     * The only thing this interface exposes of the view is its tabs.
     */
    ViewTabs getTabs();
}
