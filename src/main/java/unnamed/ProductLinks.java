package unnamed;

import java.util.List;

/**
 * Grupy powiązań produktu z innymi produktami.
 */
interface ProductLinks {

    /**
     * Each item is one link group of the product.
     */
    List<ProductCategoryLink> getItems();

    void save() throws ProductException;
}
