package unnamed;

/**
 * Widok listy produktów: pytania i okna, których potrzebują prace na liście i filtrze kategorii.
 */
interface ProductListView {

    /** Pokazuje pola produktu do zmiany; po zatwierdzeniu przepisuje je do edytora. */
    boolean edit(ProductEditor editor) throws ProductException;

    /**
     * True only for an explicit yes; delete acts only then.
     */
    boolean confirm(String question);

    /** Liczba kopii etykiety; 0, gdy zrezygnowano. */
    int askCopies();

    /** Pozycja wybranego rodzaju kategorii albo -1. */
    int chooseKind(CategorySource kinds);

    /** Pozycja wybranej kategorii (current: bieżąca albo -1) albo -1. */
    int chooseCategory(CategoryBean categories, int current);

    /**
     * Shows the lines of the data in one message.
     */
    void showData(ProductData data);

    void showError(String message);
}
