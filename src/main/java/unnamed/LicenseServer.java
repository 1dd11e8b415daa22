package unnamed;

/**
 * Serwer licencji: potwierdza, czy klucz licencji programu jest ważny.
 */
public interface LicenseServer {

    /**
     * LicenseManager calls this only with a non-null, non-empty key.
     */
    boolean verify(String licenseKey);
}
