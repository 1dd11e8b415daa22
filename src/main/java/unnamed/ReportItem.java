package unnamed;

/**
 * Wiersz raportu: nazwa i wartość; wiersz nagłówka grupy ma wartość pustą.
 */
public class ReportItem {

    private final String name;
    /**
     * Starts empty, and header rows keep that value unless setValue is called.
     */
    private String value = "";

    public ReportItem(String group, String name, boolean header) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
