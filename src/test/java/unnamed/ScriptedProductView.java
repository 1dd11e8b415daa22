/*
 * Stands in for the product list window with preset answers. edit copies the set values into the
 * editor and accepts, confirm records its question and says yes, and the choice methods return
 * preset numbers.
 */
package unnamed;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/** Widok listy produktów w testach: odpowiada według ustawionych pól i zapisuje, co mu pokazano. */
class ScriptedProductView implements ProductListView {
    /**
     * EnumMap iterates in ProductColumn order, so values are set in that order rather than in
     * insertion order.
     */
    final Map<ProductColumn, String> values = new EnumMap<>(ProductColumn.class);
    final List<String> shown = new ArrayList<>();
    final List<String> kindsShown = new ArrayList<>();
    ProductEditor edited;
    /**
     * askCopies returns this count. kind and category -1 are the choices returned, and current
     * stays -2 until chooseCategory records the value passed in.
     */
    int copies = 2;
    int kind = -1;
    int category = -1;
    int current = -2;

    @Override
    public boolean edit(ProductEditor editor) throws ProductException {
        edited = editor;
        for (Map.Entry<ProductColumn, String> value : values.entrySet()) {
            editor.setValue(value.getKey(), value.getValue());
        }
        return true;
    }

    @Override
    public boolean confirm(String question) {
        shown.add(question);
        return true;
    }

    @Override
    public int askCopies() {
        return copies;
    }

    @Override
    public int chooseKind(CategorySource kinds) {
        kindsShown.clear();
        for (int i = 0; i < kinds.size(); i++) {
            // A star marks each kind that the source reports as matched.
            kindsShown.add(kinds.getName(i) + (kinds.isMatched(i) ? "*" : ""));
        }
        return kind;
    }

    @Override
    public int chooseCategory(CategoryBean categories, int current) {
        this.current = current;
        return category;
    }

    @Override
    public void showData(ProductData data) {
        shown.addAll(data.getLines());
    }

    @Override
    public void showError(String message) {
        shown.add(message);
    }
}
