package unnamed;

import java.util.GregorianCalendar;

/** Header of a server transaction record. */
public interface TransactionInfo {

    int getSessionKey();

    int getTerminalId();

    /**
     * GregorianCalendar is mutable; treat the returned value as read-only.
     */
    GregorianCalendar getDateTime();
}
