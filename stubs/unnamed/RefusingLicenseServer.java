// Zastępuje serwer licencji producenta: nie potwierdza żadnego klucza.
package unnamed;

public class RefusingLicenseServer implements LicenseServer {

    @Override
    public boolean verify(String licenseKey) {
        // Every key is refused here, whatever its value.
        return false;
    }
}
