/*
 * Holds the running program's services in static fields, filled by start from one open database
 * and a work folder and then read from anywhere through static getters. start must run before the
 * services are used: until then the object getters return null, and clearOperator or getStoreType
 * would fail. One StationSetup object serves as fiscal devices, discount settings and session
 * context, so they share state. Errors and warnings are always logged and shown in a dialog only
 * when a screen is available. The printer, main window and monitor setup can be replaced by
 * package code after start.
 */
package pl.com.galnolix.pcpos7.application.main;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.nio.file.Path;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

import unnamed.Database;
import unnamed.LicenseManager;
import unnamed.OperatorMonitor;
import unnamed.PrepaidOperatorServer;
import unnamed.PrepaidServer;
import unnamed.Printer;
import unnamed.RefusingLicenseServer;
import unnamed.Settings;
import unnamed.StationMonitor;
import unnamed.TextFiscalPrinter;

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

    /** Tworzy usługi programu na otwartej bazie; wydruki trafiają do folderu roboczego. */
    static void start(Database database, Path workDir) {
        settings = new Settings(database);
        context = new DatabaseContext(database);
        // The licence key is read from setting License/Key, with an empty default when it is
        // unset.
        license = new LicenseManager(new RefusingLicenseServer(), settings.get("License", "Key", ""));
        // One object is assigned to three fields, so state changed through any of them is seen
        // through the others.
        StationSetup station = new StationSetup(settings);
        fiscalDevices = station;
        discountSettings = station;
        sessionContext = station;
        pclPrinter = station.isPclPrinter();
        // Fiscal output goes to a text file in the work folder; discount lines count as supported
        // only when Fiscal/DiscountLinesSupported is exactly "1", its default, so e.g. "0" turns
        // them off.
        printer = new TextFiscalPrinter(workDir.resolve("drukarka-fiskalna.txt"),
                "1".equals(settings.get("Fiscal", "DiscountLinesSupported", "1")));
        eventLog = new DatabaseEventLog(database);
        dataModule = new DatabaseDataModule(database);
        prepaidServer = new PrepaidOperatorServer("główny");
        prepaidServers = new PrepaidServerList(settings.get("Prepaid", "Servers", ""));
        monitor = new StationMonitor();
        // Integer.parseInt throws NumberFormatException for a non-numeric Monitor/Port, which
        // stops start here with the earlier fields already set.
        setMonitorSetup(settings.get("Monitor", "Address", "127.0.0.1"), Integer.parseInt(settings.get("Monitor", "Port", "7070")),
                settings.get("Station", "DeviceId", ""));
        // Gastro mode is on only for the exact value "1"; the default is "0".
        gastroMode = "1".equals(settings.get("Gastro", "Mode", "0"));
    }

    public static Logger getLogger() {
        return logger;
    }

    public static Settings settings() {
        return settings;
    }

    public static ProgramContext getContext() {
        return context;
    }

    public static LicenseManager getLicense() {
        return license;
    }

    public static Printer getPrinter() {
        return printer;
    }

    /**
     * Replaces the printer built by start; getPrinter returns whichever was set last.
     */
    static void setPrinter(Printer value) {
        printer = value;
    }

    public static boolean isPclPrinter() {
        return pclPrinter;
    }

    public static FiscalDevices getFiscalDevices() {
        return fiscalDevices;
    }

    public static DiscountSettings getDiscountSettings() {
        return discountSettings;
    }

    public static DataModule getDataModule() {
        return dataModule;
    }

    public static EventLog getEventLog() {
        return eventLog;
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

    public static PrepaidServer getPrepaidServer() {
        return prepaidServer;
    }

    public static PrepaidServers getPrepaidServers() {
        return prepaidServers;
    }

    public static SessionContext getSessionContext() {
        return sessionContext;
    }

    /** Sesja operatora przestaje być bieżąca. */
    public static void clearOperator() {
        // Needs start to have run, since sessionContext is null before that.
        sessionContext.setOperatorSession(null);
    }

    public static OperatorMonitor getMonitor() {
        return monitor;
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

    public static StoreType getStoreType() {
        // Read from settings on every call, not cached; valueOf throws IllegalArgumentException
        // when the stored name matches no constant exactly, e.g. "standard" in lower case.
        return StoreType.valueOf(settings.get("Store", "Type", StoreType.Standard.name()));
    }

    /** Język tekstów programu: "pl" albo "en". */
    public static void setLanguage(String language) {
        // The code is not checked: new Locale accepts any string.
        Messages.setLocale(new Locale(language));
    }

    public static void showError(String title, String message) {
        show(Level.SEVERE, title, message, JOptionPane.ERROR_MESSAGE);
    }

    public static void showWarning(String title, String message) {
        show(Level.WARNING, title, message, JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Title and message are logged joined by a space; the dialog belongs to the main window only
     * when that is a Component, otherwise it has no parent.
     */
    private static void show(Level level, String title, String message, int kind) {
        logger.log(level, title + " " + message);
        if (!GraphicsEnvironment.isHeadless()) {
            JOptionPane.showMessageDialog(mainWindow instanceof Component ? (Component) mainWindow : null, message, title, kind);
        }
    }
}
