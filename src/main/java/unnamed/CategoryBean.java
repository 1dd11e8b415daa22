package unnamed;

import java.util.List;

/**
 * Wartości jednej kategorii przygotowane dla widoku.
 */
interface CategoryBean {

    List<String> getLabels();
}
