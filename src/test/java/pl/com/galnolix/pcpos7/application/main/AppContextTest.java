/*
 * Starts AppContext on a fresh in-memory H2 database and checks the data it seeds. The test covers
 * settings reads and writes, a missing key, the store type following a changed setting, imported
 * parameter groups, branch names and the shared license instance.
 */
package pl.com.galnolix.pcpos7.application.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import unnamed.Database;
import unnamed.LicenseManager;
import unnamed.ParameterException;

class AppContextTest {

    @Test
    void startsOnSeededDatabase(@TempDir Path dir) throws Exception {
        // DB_CLOSE_DELAY=-1 keeps the in-memory H2 database alive after its connections close,
        // until the test closes it explicitly.
        Database database = new Database("jdbc:h2:mem:start;DB_CLOSE_DELAY=-1");
        database.open();
        AppContext.start(database, dir);

        assertEquals("Standard", AppContext.settings().get("Store", "Type"));
        // The two-argument get has no default, so an absent key throws.
        assertThrows(ParameterException.class, () -> AppContext.settings().get("Store", "Brak"));
        AppContext.settings().set("Store", "Type", "MiniMarket");
        // getStoreType reads the value just written, so the change is visible without restarting.
        assertEquals(StoreType.MiniMarket, AppContext.getStoreType());

        // getContext exposes the same Settings instance as the static accessor.
        assertSame(AppContext.settings(), AppContext.getContext().getSettings());
        // Both imported groups are merged into one map keyed by parameter name.
        Map<String, String> parameters = AppContext.getContext().getSettings().loadParameters(new String[] { "_pcm", "_mm" });
        assertEquals("20251231", parameters.get("pcmparKoniecOkresuZamknietego"));
        assertEquals("1", parameters.get("pcmparFirmaCentralaDlaMinimarketa"));
        assertEquals("Centrala Kraków", AppContext.getContext().getBranches().getBranch(new unnamed.ValueKey(1)).getName());

        assertSame(AppContext.getLicense(), LicenseManager.get());
        // The seeded database leaves the license disabled.
        assertFalse(LicenseManager.get().isEnabled());
        database.close();
    }
}
