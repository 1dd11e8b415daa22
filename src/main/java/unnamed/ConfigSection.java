package unnamed;

/**
 * Sekcja konfiguracji: nazwane pola o wartościach tekstowych, liczbowych, kluczach i listach.
 */
public interface ConfigSection {

    /** Pole istnieje, także z wartością pustą. */
    boolean hasField(String name) throws ConfigException;

    /** Pole istnieje i ma wartość. */
    boolean hasValue(String name) throws ConfigException;

    Object getValue(String name) throws ConfigException;

    String getString(String name) throws ConfigException;

    /** Wartość liczbowa pola albo null, gdy pole jest puste. */
    Integer getInteger(String name) throws ConfigException;

    ValueKey getKey(String name) throws ConfigException;

    /**
     * Unlike getInteger, an empty field throws here rather than returning null.
     */
    default int getInt(String name) throws ConfigException {
        Integer value = getInteger(name);
        if (value == null) {
            throw new ConfigException("Brak wartości pola " + name);
        }
        return value.intValue();
    }
}
