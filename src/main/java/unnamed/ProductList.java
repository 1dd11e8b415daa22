package unnamed;

/**
 * Lista produktów z bazy danych; filtr ustawiony przez applyFilter odświeża listę zadaniem z
 * getTask.
 */
public interface ProductList {

    /** Otwiera sesję listy w bazie danych. */
    void open();

    int size();

    /**
     * Index is a display position, from 0 to size() - 1, in the list's current sort order; indexOf
     * and getId use the same positions.
     */
    ProductRow get(int index);

    /** Pozycja produktu o danym identyfikatorze albo -1. */
    int indexOf(ValueKey id);

    ValueKey getId(int index);

    boolean isReadOnly(int index);

    Task getTask();

    void setTask(Task task);

    void refresh();

    /** Ustawia filtr listy; odświeżenie w zakresie scope przygotowuje jako zadanie (getTask). */
    void applyFilter(boolean enabled, String text, ProductFilter filter, String field, RefreshScope scope);
}
