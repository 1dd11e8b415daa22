/*
 * Reports which of two printer kinds the workstation has and returns its fiscal devices.
 */
package pl.com.galnolix.pcpos7.application.main;

import unnamed.FiscalDevice;

/**
 * Urządzenia fiskalne stanowiska.
 */
public interface FiscalDevices {

    boolean isMplPrinter();

    boolean isXPrinter();

    FiscalDevice[] getDevices();
}
