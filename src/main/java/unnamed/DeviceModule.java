package unnamed;

/**
 * Moduł kasy, przez który odczytywane są dane.
 */
public enum DeviceModule {
    FTP_MANAGER
}
