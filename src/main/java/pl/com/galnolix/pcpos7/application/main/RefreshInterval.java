/*
 * Lists the allowed refresh periods in milliseconds, snaps any millisecond value to one of them
 * with forMillis, and supplies localized labels for each period through buildLabels.
 */
package pl.com.galnolix.pcpos7.application.main;

import unnamed.LabelMap;

/**
 * Lista możliwych interwałów odświeżania.
 */
public enum RefreshInterval {

    SEC_5(5 * 1 * 1000),
    SEC_10(10 * 1 * 1000),
    SEC_30(30 * 1 * 1000),
    SEC_60(60 * 1 * 1000),
    SEC_120(60 * 2 * 1000),
    SEC_300(60 * 5 * 1000),
    SEC_600(60 * 10 * 1000),
    SEC_1800(60 * 30 * 1000);

    /**
     * Holds the period in milliseconds, for example SEC_120 = 60 * 2 * 1000 = 120000.
     */
    private int intervalMs = 0;

    private RefreshInterval(int ms) {
        this.intervalMs = ms;
    }

    public int getIntervalMs() {
        return intervalMs;
    }

    /**
     * Checked from the smallest period up, each period takes values up to 1.5 times its own
     * length. So 7500 ms or less gives SEC_5, 7501 to 15000 gives SEC_10, 45001 gives SEC_60, and
     * anything above 900000 gives SEC_1800. Zero and negative values give SEC_5.
     */
    public static RefreshInterval forMillis(int ms) {
        if (ms <= SEC_5.getIntervalMs() + SEC_5.getIntervalMs() / 2) {
            return SEC_5;
        } else if (ms <= SEC_10.getIntervalMs() + SEC_10.getIntervalMs() / 2) {
            return SEC_10;
        } else if (ms <= SEC_30.getIntervalMs() + SEC_30.getIntervalMs() / 2) {
            return SEC_30;
        } else if (ms <= SEC_60.getIntervalMs() + SEC_60.getIntervalMs() / 2) {
            return SEC_60;
        } else if (ms <= SEC_120.getIntervalMs() + SEC_120.getIntervalMs() / 2) {
            return SEC_120;
        } else if (ms <= SEC_300.getIntervalMs() + SEC_300.getIntervalMs() / 2) {
            return SEC_300;
        } else if (ms <= SEC_600.getIntervalMs() + SEC_600.getIntervalMs() / 2) {
            return SEC_600;
        } else {
            return SEC_1800;
        }
    }

    public static LabelMap<RefreshInterval> buildLabels() {
        // Each of the eight periods gets a label from the message bundle under its own key.
        LabelMap<RefreshInterval> labels = new LabelMap<RefreshInterval>(RefreshInterval.class);

        labels.put(SEC_5, Messages.getBundle().getString("TPosAdminTimeRefresh.5_sekund"));
        labels.put(SEC_10, Messages.getBundle().getString("TPosAdminTimeRefresh.10_sekund"));
        labels.put(SEC_30, Messages.getBundle().getString("TPosAdminTimeRefresh.30_sekund"));
        labels.put(SEC_60, Messages.getBundle().getString("TPosAdminTimeRefresh.1_minuta"));
        labels.put(SEC_120, Messages.getBundle().getString("TPosAdminTimeRefresh.2_minuty"));
        labels.put(SEC_300, Messages.getBundle().getString("TPosAdminTimeRefresh.5_minut"));
        labels.put(SEC_600, Messages.getBundle().getString("TPosAdminTimeRefresh.10_minut"));
        labels.put(SEC_1800, Messages.getBundle().getString("TPosAdminTimeRefresh.30_minut"));
        return labels;
    }

}
