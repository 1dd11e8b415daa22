package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.time.format.DateTimeParseException;

import org.junit.jupiter.api.Test;

class DateFormatterTest {

    @Test
    void parsesIsoOrGivenPatternAndFormats() {
        assertEquals("31.12.2023", DateFormatter.parse("2023-12-31").format("dd.MM.yyyy"));
        assertEquals("05.01.2024", DateFormatter.parse("yyyyMMdd", "20240105").format("dd.MM.yyyy"));
        assertThrows(DateTimeParseException.class, () -> DateFormatter.parse("20240105"));
    }
}
