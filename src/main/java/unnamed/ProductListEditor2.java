package unnamed;

/**
 * Lista produktów sortowana według kolumn; wiersze porównuje sortSource, a odświeżenie po zmianie
 * filtra to zadanie task, które BackgroundTask uruchamia w osobnym wątku.
 */
class ProductListEditor2 implements ProductList {
    Task task = null;
    ProductSortSource sortSource;

    ProductListEditor2(ProductSortSource sortSource) {
        this.sortSource = sortSource;
    }

    @Override
    public Task getTask() {
        return task;
    }

    @Override
    public void setTask(Task task) {
        this.task = task;
    }

    @Override
    public void open() {
        throw waiting();
    }

    @Override
    public int size() {
        throw waiting();
    }

    @Override
    public ProductRow get(int index) {
        throw waiting();
    }

    @Override
    public int indexOf(ValueKey id) {
        throw waiting();
    }

    @Override
    public ValueKey getId(int index) {
        throw waiting();
    }

    @Override
    public boolean isReadOnly(int index) {
        throw waiting();
    }

    @Override
    public void refresh() {
        throw waiting();
    }

    @Override
    public void applyFilter(boolean enabled, String text, ProductFilter filter, String field,
            RefreshScope scope) {
        throw waiting();
    }

    private static UnsupportedOperationException waiting() {
        return new UnsupportedOperationException("Wymaga listy produktów z bazy danych");
    }
}
