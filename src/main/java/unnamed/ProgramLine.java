package unnamed;

/**
 * Linia pliku programowania Di-- przekazywana kasie w całości.
 */
public class ProgramLine {

    private final String text;

    public ProgramLine(String text) {
        // The text is kept as given and sent unchanged.
        this.text = text;
    }

    public String text() {
        return text;
    }
}
