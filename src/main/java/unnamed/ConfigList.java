/*
 * Collects configuration values that must all be of the list's type; add rejects a mismatch with
 * ConfigException.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Lista wartości konfiguracji jednego typu: sekcji albo tekstów.
 */
public class ConfigList {

    private final ConfigType type;
    private final List<Object> items = new ArrayList<Object>();

    public ConfigList(ConfigType type) {
        this.type = type;
    }

    public void add(Object item) throws ConfigException {
        // STRUCT accepts only ConfigSection and every other type only String; null fails both
        // checks and is rejected.
        boolean matches = type == ConfigType.STRUCT ? item instanceof ConfigSection : item instanceof String;
        if (!matches) {
            throw new ConfigException("Element " + item + " nie pasuje do listy typu " + type);
        }
        items.add(item);
    }

    @Override
    public String toString() {
        return items.toString();
    }
}
