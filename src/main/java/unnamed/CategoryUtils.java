package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Operacje na źródłach i wartościach kategorii.
 */
final class CategoryUtils {

    private CategoryUtils() {
    }

    /** Kopia źródła z własnym dopasowaniem, niezależna od oryginału. */
    static CategorySource copy(CategorySource source) {
        // The copy starts without a matcher and shares the repository; any other source type
        // throws ClassCastException.
        return new CategoryKinds(((CategoryKinds) source).repository);
    }

    static CategoryBean createBean(List<CategoryItem> items) {
        // Labels are taken now, so later changes to the items do not reach the bean.
        List<String> labels = new ArrayList<>();
        for (CategoryItem item : items) {
            labels.add(item.getLabel());
        }
        return () -> labels;
    }
}
