package unnamed;

/**
 * Kursor na jednym warunku filtra kategorii: wybór kategorii i jej wartości.
 */
interface CategoryCursor {

    /** Kategorie do wyboru. */
    CategorySource getSource();

    /** Wybiera kategorię o pozycji i w źródle. */
    void load(int i);

    CategoryBean getCategoryBean();

    CategoryItem getCurrent();

    /** Pozycja bieżącej wartości wśród wartości kategorii albo -1. */
    int indexOf();

    /** Wybiera wartość o pozycji i. */
    void select(int i);

    /** Zatwierdza warunek i odświeża listę. */
    void save();

    void remove();
}
