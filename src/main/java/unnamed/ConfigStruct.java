/*
 * Holds configuration fields in insertion order and converts them to the requested type on read.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sekcja konfiguracji budowana w pamięci.
 */
public class ConfigStruct implements ConfigSection {

    private final Map<String, Object> fields = new LinkedHashMap<String, Object>();

    public void put(String name, Object value) {
        fields.put(name, value);
    }

    @Override
    public boolean hasField(String name) {
        return fields.containsKey(name);
    }

    @Override
    public boolean hasValue(String name) {
        // A field stored as null counts as present for hasField but has no value here.
        return fields.get(name) != null;
    }

    @Override
    public Object getValue(String name) throws ConfigException {
        // Checked with containsKey because get returns null both for a missing field and for one
        // stored as null; only the missing one throws.
        if (!fields.containsKey(name)) {
            throw new ConfigException("Brak pola " + name);
        }
        return fields.get(name);
    }

    @Override
    public String getString(String name) throws ConfigException {
        Object value = getValue(name);
        return value == null ? null : value.toString();
    }

    @Override
    public Integer getInteger(String name) throws ConfigException {
        Object value = getValue(name);
        if (value == null || value instanceof Integer) {
            return (Integer) value;
        }
        if (value instanceof Number) {
            // Other numbers are truncated by intValue, e.g. 2.9 gives 2.
            return Integer.valueOf(((Number) value).intValue());
        }
        try {
            // Text is trimmed first, so " 42 " gives 42, while "abc" becomes a ConfigException.
            return Integer.valueOf(value.toString().trim());
        } catch (NumberFormatException e) {
            throw new ConfigException("Pole " + name + " nie jest liczbą: " + value, e);
        }
    }

    @Override
    public ValueKey getKey(String name) throws ConfigException {
        Object value = getValue(name);
        if (value instanceof ValueKey) {
            return (ValueKey) value;
        }
        if (value instanceof Number) {
            // Numbers become a numeric key, null gives the empty key, and anything else a key
            // built from its text.
            return new ValueKey(((Number) value).longValue());
        }
        if (value == null) {
            return ValueKeys.empty();
        }
        return new ValueKey(value.toString());
    }

    @Override
    public String toString() {
        return fields.toString();
    }
}
