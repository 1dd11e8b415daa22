package pl.com.galnolix.pcpos7.application.main;

import java.util.List;

/**
 * Zestawy paragonów i raportów operatora na stanowisku.
 */
public interface OperatorConfig {

    void loadReceiptSets(String deviceId);

    void loadReportSets(String deviceId);

    List<?> getReceiptSets();

    List<?> getReportSets();

    /** Są zrealizowane rachunki w dostawie ze starszą datą. */
    boolean hasOutdatedDeliveryBills();
}
