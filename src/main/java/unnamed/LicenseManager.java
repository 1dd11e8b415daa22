package unnamed;

import pl.com.galnolix.pcpos7.application.main.AppContext;

/**
 * Licencja programu. Jest ważna tylko wtedy, gdy zapisany klucz potwierdzi serwer licencji; bez
 * klucza albo bez potwierdzenia funkcje licencjonowane są wyłączone.
 */
public class LicenseManager {

    private final boolean enabled;

    public LicenseManager(LicenseServer server, String licenseKey) {
        // verify is never called for a null or empty key, so no server request is made then.
        this.enabled = licenseKey != null && !licenseKey.isEmpty() && server.verify(licenseKey);
    }

    /** Licencja działającego programu. */
    public static LicenseManager get() {
        return AppContext.getLicense();
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Follows the license flag exactly; it has no setting of its own.
     */
    public boolean isDateCheckEnabled() {
        return isEnabled();
    }
}
