/*
 * Presents the repository's category kinds by position for a filter and flags the kinds the
 * current matcher accepts. Every call reads through to DatabaseCategories.kinds().
 */
package unnamed;

/**
 * Rodzaje kategorii z repozytorium do wyboru w filtrze; dopasowanie oznacza rodzaje już użyte.
 */
final class CategoryKinds implements CategorySource {
    final DatabaseCategories repository;
    /**
     * Null until setMatcher; reset puts it back, so no kind is matched.
     */
    private ValueMatcher matcher = null;

    CategoryKinds(DatabaseCategories repository) {
        this.repository = repository;
    }

    @Override
    public void reset() {
        matcher = null;
    }

    @Override
    public void setMatcher(ValueMatcher matcher) {
        this.matcher = matcher;
    }

    @Override
    public int size() {
        return repository.kinds().size();
    }

    @Override
    public ValueKey getKey(int i) {
        return repository.kinds().get(i).getKey();
    }

    @Override
    public String getName(int i) {
        return repository.kinds().get(i).getName();
    }

    @Override
    public boolean isMatched(int i) {
        // False while no matcher is set.
        return matcher != null && matcher.matches(getKey(i));
    }
}
