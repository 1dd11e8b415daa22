/*
 * Reads the Fiscal and Discount settings on every call to answer fiscal device and discount
 * questions, and holds the station's current operator session. The printer type checks compare one
 * PrinterType value with fixed names, so at most one of them returns true.
 */
package pl.com.galnolix.pcpos7.application.main;

import unnamed.FiscalDevice;
import unnamed.LpFiscalDevice;
import unnamed.Settings;

/**
 * Urządzenia fiskalne i rabaty stanowiska według ustawień (sekcje Fiscal i Discount) oraz bieżąca
 * sesja operatora.
 */
class StationSetup implements FiscalDevices, DiscountSettings, SessionContext {

    private final Settings settings;
    /**
     * Volatile, so a session set on one thread is seen by readers on other threads.
     */
    private volatile IOperatorSession operatorSession = null;

    StationSetup(Settings settings) {
        this.settings = settings;
    }

    private String printerType() {
        return settings.get("Fiscal", "PrinterType", "");
    }

    boolean isPclPrinter() {
        return "PCL".equals(printerType());
    }

    @Override
    public boolean isMplPrinter() {
        return "MPL".equals(printerType());
    }

    @Override
    public boolean isXPrinter() {
        return "X".equals(printerType());
    }

    @Override
    public FiscalDevice[] getDevices() {
        // Devices is a comma-separated list of kinds: "LP, X" gives an LpFiscalDevice and a plain
        // FiscalDevice, and an empty or blank value gives an empty array.
        String devices = settings.get("Fiscal", "Devices", "").trim();
        if (devices.isEmpty()) {
            return new FiscalDevice[0];
        }
        String[] kinds = devices.split(",");
        FiscalDevice[] result = new FiscalDevice[kinds.length];
        for (int i = 0; i < kinds.length; i++) {
            result[i] = "LP".equals(kinds[i].trim()) ? new LpFiscalDevice() {
            } : new FiscalDevice() {
            };
        }
        return result;
    }

    @Override
    public boolean isAdditionalDiscountLinesEnabled() {
        // Only the literal "1" enables the extra discount lines; a missing value defaults to "0",
        // which is off.
        return "1".equals(settings.get("Discount", "AdditionalDiscountLines", "0"));
    }

    @Override
    public IOperatorSession getOperatorSession() {
        return operatorSession;
    }

    @Override
    public void setOperatorSession(IOperatorSession session) {
        operatorSession = session;
    }
}
