package unnamed;

import java.util.ArrayList;

/**
 * Lista sekcji konfiguracji, np. rekordów zmian.
 */
public class SectionList extends ArrayList<ConfigSection> {
}
