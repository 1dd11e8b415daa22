package unnamed;

/**
 * Wiersz raportu: grupa, nazwa, wartość; nagłówek grupy ma znacznik header.
 */
public class ReportItem {

    private final String group;
    private final String name;
    private final boolean header;
    private String value = "";

    public ReportItem(String group, String name, boolean header) {
        this.group = group;
        this.name = name;
        this.header = header;
    }

    public String getGroup() {
        return group;
    }

    public String getName() {
        return name;
    }

    public boolean isHeader() {
        return header;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
