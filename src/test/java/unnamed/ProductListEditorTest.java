package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class ProductListEditorTest {

    @Test
    void refusesMissingStore() {
        ProductException e = assertThrows(ProductException.class,
                () -> new ProductListEditor(null, null, null, null, null, null, null, null, null));
        assertEquals("IPropertyProductDataSource nie może być null", e.getMessage());
    }
}
