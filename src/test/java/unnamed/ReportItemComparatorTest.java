package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ReportItemComparatorTest {

    @Test
    void sortsByNameInPolishOrder() {
        List<ReportItem> items = new ArrayList<ReportItem>();
        for (String name : new String[] { "Numer", "Łączenie", "Lista", "Zakupy", "Obsługa" }) {
            items.add(new ReportItem("", name, false));
        }
        items.sort(new ReportItemComparator());
        List<String> names = new ArrayList<String>();
        items.forEach(item -> names.add(item.getName()));
        assertEquals(List.of("Lista", "Łączenie", "Numer", "Obsługa", "Zakupy"), names);
    }
}
