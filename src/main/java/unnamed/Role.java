/*
 * Holds a user role's code and display label. toString() returns the label, so anything that shows
 * the object through toString shows the label and not the code.
 */
package unnamed;

/**
 * Rola użytkownika: kod i nazwa do wyświetlenia.
 */
public class Role {

    private final String code;
    private final String label;

    Role(String code, String label) {
        this.code = code;
        this.label = label;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return label;
    }
}
