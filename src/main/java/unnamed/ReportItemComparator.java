/*
 * Orders report items by name with a Polish collator, so names follow Polish alphabet rules rather
 * than raw char codes.
 */
package unnamed;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Porządek wierszy raportu według nazwy, po polsku.
 */
public class ReportItemComparator implements Comparator<ReportItem> {

    private final Collator collator = Collator.getInstance(new Locale("pl"));

    @Override
    public int compare(ReportItem first, ReportItem second) {
        return collator.compare(first.getName(), second.getName());
    }
}
