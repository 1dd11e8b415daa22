package unnamed;

import java.util.List;

/**
 * Jedna grupa powiązań; jej pozycje wskazują inne produkty listy.
 */
interface ProductCategoryLink {

    String getName();

    List<ProductLot> getLots();

    /**
     * In ProductLinkSet this only queues the updated lots, and nothing reaches the database until
     * save.
     */
    void commit() throws ProductException;
}
