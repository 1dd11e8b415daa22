package unnamed;

import java.time.LocalDateTime;

/**
 * Odpowiedź terminala na skasowanie raportu dziennego.
 */
final class DailyReportInfo {

    /**
     * Date and time as reported by the terminal, with no time zone.
     */
    final LocalDateTime date;

    DailyReportInfo(LocalDateTime date) {
        this.date = date;
    }
}
