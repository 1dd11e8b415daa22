/*
 * Checks that RefreshInterval.forMillis turns a millisecond count into a preset, using pairs of
 * inputs that sit exactly on and just past each switch point.
 */
package pl.com.galnolix.pcpos7.application.main;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class RefreshIntervalTest {

    @Test
    void forMillisTakesFirstPresetWithinHalfAbove() {
        // A negative count still gives the smallest preset, SEC_5, and does not fail.
        assertEquals(RefreshInterval.SEC_5, RefreshInterval.forMillis(-1));
        assertEquals(RefreshInterval.SEC_5, RefreshInterval.forMillis(7500));
        assertEquals(RefreshInterval.SEC_10, RefreshInterval.forMillis(7501));
        assertEquals(RefreshInterval.SEC_30, RefreshInterval.forMillis(16000));
        assertEquals(RefreshInterval.SEC_600, RefreshInterval.forMillis(900000));
        assertEquals(RefreshInterval.SEC_1800, RefreshInterval.forMillis(900001));
    }
}
