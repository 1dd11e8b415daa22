package pl.com.galnolix.pos72db;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ParameterKeyTest {

    @Test
    void toStringGivesStoredParameterName() {
        assertEquals("pcmparKoniecOkresuZamknietego", ParameterKey.endOfCLosedPeriod.toString());
        assertEquals("pcmparPasswordCaseSensitive", ParameterKey.PasswordCaseSensitive.toString());
        assertEquals("pcmparSprzedazPodatekOdBrutto", ParameterKey.pcmparSprzedazPodatekOdBrutto.toString());
        assertEquals("supportProductSerialNumbers", ParameterKey.supportProductSerialNumbers.toString());
    }
}
