package unnamed;

import java.util.List;

/**
 * Operacje na źródłach i wartościach kategorii.
 */
final class CategoryUtils {

    private CategoryUtils() {
    }

    /** Kopia źródła z własnym dopasowaniem, niezależna od oryginału. */
    static CategorySource copy(CategorySource source) {
        throw new UnsupportedOperationException("Wymaga źródła kategorii z bazy danych");
    }

    static CategoryBean createBean(List<CategoryItem> items) {
        throw new UnsupportedOperationException("Wymaga widoku listy produktów");
    }
}
