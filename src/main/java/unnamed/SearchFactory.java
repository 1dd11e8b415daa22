/*
 * Static factory that builds a Search with the given mode and scope, then sets its search code.
 */
package unnamed;

/**
 * Tworzy wyszukiwania klientów.
 */
public final class SearchFactory {

    private SearchFactory() {
    }

    public static Search create(String code, int mode, int scope) {
        Search search = new Search(mode, scope);
        search.setCode(code);
        return search;
    }
}
