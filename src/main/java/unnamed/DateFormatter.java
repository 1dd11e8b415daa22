package unnamed;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/**
 * Data odczytana z tekstu według wzorca i zapisana według innego wzorca.
 */
public final class DateFormatter {

    private final LocalDate date;

    private DateFormatter(LocalDate date) {
        this.date = date;
    }

    /** Data w zapisie parametrów importowanych, yyyyMMdd. */
    public static DateFormatter parse(String text) {
        return parse("yyyyMMdd", text);
    }

    /** DateTimeParseException, gdy tekst nie pasuje do wzorca. */
    public static DateFormatter parse(String pattern, String text) {
        // The pattern follows DateTimeFormatter, and a malformed pattern throws
        // IllegalArgumentException. With the default smart resolver, a day past the month's end
        // (up to 31) becomes the month's last day.
        return new DateFormatter(LocalDate.parse(text, DateTimeFormatter.ofPattern(pattern)));
    }

    public String format(String pattern) {
        return date.format(DateTimeFormatter.ofPattern(pattern));
    }
}
