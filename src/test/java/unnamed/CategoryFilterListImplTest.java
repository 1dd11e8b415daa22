/*
 * Tests CategoryFilterListImpl, which narrows a ProductListImpl by category slots, both through
 * ProductListScreen and by calling its cursor API directly. Each test gets a fresh in-memory
 * database holding eight products. The filter is attached to the product list before open(), and
 * its logger appends only the message text to log. Slots are created with beginAdd, which returns
 * a CategoryCursor that is loaded, given a selection and then saved or removed. While such an add
 * is open, removing or clearing slots is refused and logged. A clear started on the Swing event
 * thread refilters the list later, not immediately.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

class CategoryFilterListImplTest {

    private Database database;
    private final List<String> log = new CopyOnWriteArrayList<>();
    private ProductListImpl products;
    private CategoryFilterListImpl filter;

    @BeforeEach
    void open() throws Exception {
        // A random name gives each test its own database. DB_CLOSE_DELAY=-1 keeps it until close()
        // runs.
        database = new Database("jdbc:h2:mem:" + UUID.randomUUID() + ";DB_CLOSE_DELAY=-1");
        database.open();
        DatabaseCategories categories = new DatabaseCategories(database);
        products = new ProductListImpl(new DatabaseProductStore(database));
        filter = new CategoryFilterListImpl(products, new CategoryKinds(categories), categories,
                (level, message, thrown) -> log.add(message));
        // The filter is attached before open(), so the first load already goes through it.
        products.setCategoryFilter(filter);
        products.open();
    }

    @AfterEach
    void close() {
        database.close();
    }

    /**
     * Collects the INDEKS value of every row in list order, so a result can be compared as a list
     * of strings.
     */
    private List<String> indexes(ProductList list) {
        List<String> indexes = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            indexes.add((String) ((StoredProduct) list.get(i)).get(ProductColumn.INDEKS));
        }
        return indexes;
    }

    @Test
    void slotsNarrowChangeAndReleaseTheList() throws Exception {
        ScriptedProductView view = new ScriptedProductView();
        ProductListScreen screen = new ProductListScreen(database, null, view);
        // kind and category are the answers the view gives the next time the screen asks which
        // category kind and which category to use.
        view.kind = 1;
        view.category = 0;
        screen.addFilter();
        assertEquals(List.of("P001", "P002", "P004", "P006", "P007"), indexes(screen.products));
        view.kind = 0;
        screen.addFilter();
        // When the second slot is added, the screen offers these two kinds, and the combined slots
        // leave P002 and P006.
        assertEquals(List.of("Producent", "Kraj pochodzenia*"), view.kindsShown);
        assertEquals(List.of("P002", "P006"), indexes(screen.products));
        assertEquals("Mleczarnia Łąka (Producent)", screen.filter.getLabel(1) + " (" + screen.filter.getCategoryName(1) + ")");

        view.category = 1;
        screen.changeFilter(1);
        // Changing slot 1 to another category sets view.current to 0 and gives P004 and P007.
        assertEquals(0, view.current);
        assertEquals(List.of("P004", "P007"), indexes(screen.products));
        // With slot 0 gone, the remaining slot alone still yields the same two products, and only
        // one slot is left.
        screen.removeFilter(0);
        assertEquals(List.of("P004", "P007"), indexes(screen.products));
        assertEquals(1, screen.filter.size());
        screen.clearFilter();
        assertEquals(8, screen.products.size());
    }

    @Test
    void removingIsRefusedWhileASlotIsBeingAdded() {
        // One slot is saved, and a second is begun but not saved. The open add blocks remove(0)
        // and clear(), each of which is logged once, and both slots still count toward size.
        CategoryCursor saved = filter.beginAdd();
        saved.load(1);
        saved.save();
        CategoryCursor adding = filter.beginAdd();
        adding.load(0);

        filter.remove(0);
        filter.clear();
        assertEquals(2, filter.size());
        assertEquals(List.of("Blokada usuwania elementów filtra kategorii", "Blokada usuwania elementów filtra kategorii"), log);

        // Dropping the open slot leaves the saved one, which shows 5 products. Removing that slot
        // restores all 8.
        adding.remove();
        assertEquals(1, filter.size());
        assertEquals(5, products.size());
        filter.remove(0);
        assertEquals(8, products.size());
    }

    @Test
    @Timeout(10)
    void taskStartedOnTheEventThreadRefiltersInTheBackground() throws Exception {
        // Saving the selection narrows the list to P005 before save returns.
        CategoryCursor cursor = filter.beginAdd();
        cursor.load(1);
        cursor.select(1);
        cursor.save();
        assertEquals(List.of("P005"), indexes(products));

        // The clear runs on the event thread, and size is also read there. The loop polls every 20
        // ms until all eight products are back, with the 10-second limit as the bound.
        SwingUtilities.invokeAndWait(filter::clear);
        int[] size = new int[1];
        while (size[0] != 8) {
            Thread.sleep(20);
            SwingUtilities.invokeAndWait(() -> size[0] = products.size());
        }
    }
}
