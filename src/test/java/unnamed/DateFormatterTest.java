package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.time.format.DateTimeParseException;

import org.junit.jupiter.api.Test;

class DateFormatterTest {

    @Test
    void parsesStoredOrGivenPatternAndFormats() {
        assertEquals("31.12.2023", DateFormatter.parse("20231231").format("dd.MM.yyyy"));
        assertEquals("05.01.2024", DateFormatter.parse("yyyy-MM-dd", "2024-01-05").format("dd.MM.yyyy"));
        assertThrows(DateTimeParseException.class, () -> DateFormatter.parse("2024-01-05"));
    }
}
