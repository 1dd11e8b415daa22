package pl.com.galnolix.pcpos7.application.main;

import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import unnamed.LicenseManager;
import unnamed.OperatorMonitor;
import unnamed.PrepaidServer;
import unnamed.Printer;
import unnamed.Settings;

/**
 * Usługi działającego programu, ustawiane przy starcie.
 */
public final class AppContext {

    private static final Logger logger = Logger.getLogger("pcpos7");
    private static Settings settings;
    private static ProgramContext context;
    private static LicenseManager license;
    private static Printer printer;
    private static boolean pclPrinter;
    private static FiscalDevices fiscalDevices;
    private static DiscountSettings discountSettings;
    private static DataModule dataModule;
    private static EventLog eventLog;
    private static MainWindow mainWindow;
    private static DeliveryModule deliveryModule;
    private static PrepaidServer prepaidServer;
    private static PrepaidServers prepaidServers;
    private static SessionContext sessionContext;
    private static OperatorMonitor monitor;
    private static String monitorAddress;
    private static int monitorPort;
    private static String monitorStation;
    private static boolean gastroMode;

    private AppContext() {
    }

    public static Logger getLogger() {
        return logger;
    }

    public static Logger logger() {
        return getLogger();
    }

    public static Settings settings() {
        return settings;
    }

    static void setSettings(Settings value) {
        settings = value;
    }

    public static ProgramContext getContext() {
        return context;
    }

    static void setContext(ProgramContext value) {
        context = value;
    }

    public static LicenseManager getLicense() {
        return license;
    }

    static void setLicense(LicenseManager value) {
        license = value;
    }

    public static Printer getPrinter() {
        return printer;
    }

    static void setPrinter(Printer value) {
        printer = value;
    }

    public static boolean isPclPrinter() {
        return pclPrinter;
    }

    static void setPclPrinter(boolean value) {
        pclPrinter = value;
    }

    public static FiscalDevices getFiscalDevices() {
        return fiscalDevices;
    }

    static void setFiscalDevices(FiscalDevices value) {
        fiscalDevices = value;
    }

    public static DiscountSettings getDiscountSettings() {
        return discountSettings;
    }

    static void setDiscountSettings(DiscountSettings value) {
        discountSettings = value;
    }

    public static DataModule getDataModule() {
        return dataModule;
    }

    static void setDataModule(DataModule value) {
        dataModule = value;
    }

    public static EventLog getEventLog() {
        return eventLog;
    }

    static void setEventLog(EventLog value) {
        eventLog = value;
    }

    public static MainWindow getMainWindow() {
        return mainWindow;
    }

    static void setMainWindow(MainWindow value) {
        mainWindow = value;
    }

    /** Moduł dostaw albo null, gdy program go nie ma. */
    public static DeliveryModule getDeliveryModule() {
        return deliveryModule;
    }

    static void setDeliveryModule(DeliveryModule value) {
        deliveryModule = value;
    }

    public static PrepaidServer getPrepaidServer() {
        return prepaidServer;
    }

    static void setPrepaidServer(PrepaidServer value) {
        prepaidServer = value;
    }

    public static PrepaidServers getPrepaidServers() {
        return prepaidServers;
    }

    static void setPrepaidServers(PrepaidServers value) {
        prepaidServers = value;
    }

    public static SessionContext getSessionContext() {
        return sessionContext;
    }

    static void setSessionContext(SessionContext value) {
        sessionContext = value;
    }

    /** Sesja operatora przestaje być bieżąca. */
    public static void clearOperator() {
        sessionContext.setOperatorSession(null);
    }

    public static OperatorMonitor getMonitor() {
        return monitor;
    }

    static void setMonitor(OperatorMonitor value) {
        monitor = value;
    }

    public static String getMonitorAddress() {
        return monitorAddress;
    }

    public static int getMonitorPort() {
        return monitorPort;
    }

    public static String getMonitorStation() {
        return monitorStation;
    }

    static void setMonitorSetup(String address, int port, String station) {
        monitorAddress = address;
        monitorPort = port;
        monitorStation = station;
    }

    public static boolean isGastroMode() {
        return gastroMode;
    }

    static void setGastroMode(boolean value) {
        gastroMode = value;
    }

    public static StoreType getStoreType() {
        return StoreType.valueOf(settings.get("Store", "Type", StoreType.Standard.name()));
    }

    /** Język tekstów programu: "pl" albo "en". */
    public static void setLanguage(String language) {
        Messages.setLocale(new Locale(language));
    }

    public static void showError(String title, String message) {
        logger.log(Level.SEVERE, title + " " + message);
    }

    public static void showWarning(String title, String message) {
        logger.log(Level.WARNING, title + " " + message);
    }
}
