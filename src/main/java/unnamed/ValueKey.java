/*
 * Keys are numeric, text or empty. Equality and hashing compare the wrapped value, so ValueKey(5)
 * and ValueKey("5") are never equal. compareTo, however, throws ConfigException instead of
 * ordering keys of different kinds.
 */
package unnamed;

/**
 * Klucz rekordu bazy danych: liczba, tekst albo klucz pusty. Klucze różnych rodzajów są
 * nieporównywalne.
 */
public final class ValueKey {

    private final Object value;

    public ValueKey(long value) {
        // Stores the number boxed as Long; longValue and compareTo both check for this type.
        this.value = Long.valueOf(value);
    }

    public ValueKey(String value) {
        this.value = value;
    }

    /**
     * Package-private; ValueKeys.empty exposes one shared empty key.
     */
    ValueKey() {
        this.value = null;
    }

    public boolean isEmpty() {
        return value == null;
    }

    public long longValue() throws ConfigException {
        // Text keys and the empty key both fail here.
        if (!(value instanceof Long)) {
            throw new ConfigException("Klucz nie jest liczbą: " + this);
        }
        return ((Long) value).longValue();
    }

    public int compareTo(ValueKey other) throws ConfigException {
        // An empty key compares equal only to another empty key; an empty key against 5 throws.
        if (value == null || other.value == null) {
            if (value == other.value) {
                return 0;
            }
            throw new ConfigException("Niezgodne rodzaje kluczy: " + this + ", " + other);
        }
        // Values of the same kind use their natural order, so 3 sorts before 5 and "A" before "B";
        // mixing 5 with "5" throws.
        if (value instanceof Long && other.value instanceof Long) {
            return ((Long) value).compareTo((Long) other.value);
        }
        if (value instanceof String && other.value instanceof String) {
            return ((String) value).compareTo((String) other.value);
        }
        throw new ConfigException("Niezgodne rodzaje kluczy: " + this + ", " + other);
    }

    @Override
    public boolean equals(Object o) {
        // Never throws, unlike compareTo; keys of different kinds are simply unequal.
        return o instanceof ValueKey && java.util.Objects.equals(value, ((ValueKey) o).value);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(value);
    }

    @Override
    public String toString() {
        return value == null ? "" : value.toString();
    }
}
