/*
 * The constructor wires a database store and categories into the product list and the category
 * filter, hands the filter to the list, and opens the store's list and this list before building
 * the editor. Every product action goes through run, which shows a ProductException message in the
 * view instead of throwing. Edits are saved and the list refreshed only when the view reports the
 * form confirmed.
 */
package unnamed;

/**
 * Prace okna listy produktów: lista magazynu w bazie danych z filtrem kategorii, edycja, dodanie,
 * usunięcie i etykieta produktu przez ProductListEditor. Błędy pokazuje widok.
 */
final class ProductListScreen {
    final ProductListImpl products;
    final CategoryFilterListImpl filter;
    private final ProductListEditor editor;
    private final ProductListView view;

    private interface Action {
        void run() throws ProductException;
    }

    ProductListScreen(Database database, LabelPrinter printer, ProductListView view) throws ProductException {
        this.view = view;
        Logger logger = LoggerFactory.create("Produkty", null);
        DatabaseProductStore store = new DatabaseProductStore(database);
        DatabaseCategories categories = new DatabaseCategories(database);
        products = new ProductListImpl(store);
        filter = new CategoryFilterListImpl(products, new CategoryKinds(categories), categories, logger);
        products.setCategoryFilter(filter);
        // Opens the store's own list, then loads this list through its refresh.
        store.getProducts().open();
        products.open();
        editor = new ProductListEditor(store, products, printer, null, store, logger, categories, null, null, store);
    }

    /**
     * Only ProductException is caught; any other exception reaches the caller.
     */
    private void run(Action action) {
        try {
            action.run();
        } catch (ProductException e) {
            view.showError(e.getMessage());
        }
    }

    void edit(int row) {
        // The row comes from the table selection and may be -1; the editor checks the dependency
        // lock.
        run(() -> change(editor.getProduct(row, true)));
    }

    void create() {
        run(() -> change(editor.createProduct()));
    }

    private void change(ProductEditor product) throws ProductException {
        // Nothing is saved or refreshed when the user cancels the form.
        if (view.edit(product)) {
            product.save();
            editor.refresh();
        }
    }

    void delete(int row) {
        run(() -> {
            // The name is read before asking, so a failing lookup ends the action before any
            // question.
            if (view.confirm("Usunąć produkt \"" + editor.getName(row) + "\"?")) {
                editor.deleteProduct(row);
                editor.refresh();
            }
        });
    }

    void printLabel(int row) {
        run(() -> {
            int copies = view.askCopies();
            // Zero means the user cancelled, so no label is printed.
            if (copies > 0) {
                editor.printLabel(row, copies, null, true);
            }
        });
    }

    void showData(int row) {
        run(() -> view.showData(editor.getData(row)));
    }

    void refresh() {
        editor.refresh();
    }

    /** Nowy warunek: rodzaj, potem jego kategoria; rezygnacja na którymkolwiek kroku go usuwa. */
    void addFilter() {
        // beginAdd creates the condition first, so every path that ends without a chosen category
        // must remove it.
        CategoryCursor cursor = filter.beginAdd();
        int kind = view.chooseKind(cursor.getSource());
        if (kind >= 0) {
            cursor.load(kind);
            if (chooseCategory(cursor)) {
                return;
            }
        }
        cursor.remove();
    }

    void changeFilter(int slot) {
        if (slot >= 0) {
            // -1 means no condition is selected in the list, so nothing happens.
            chooseCategory(filter.getCursor(slot));
        }
    }

    private boolean chooseCategory(CategoryCursor cursor) {
        int category = view.chooseCategory(cursor.getCategoryBean(), cursor.indexOf());
        if (category < 0) {
            return false;
        }
        // The choice is saved at once; a cancelled choice leaves the condition unchanged.
        cursor.select(category);
        cursor.save();
        return true;
    }

    void removeFilter(int slot) {
        if (slot >= 0) {
            filter.remove(slot);
        }
    }

    void clearFilter() {
        filter.clear();
    }
}
