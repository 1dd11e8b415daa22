package unnamed;

/** Harmonogram menedżera FTP kasy. */
public class FtpManagerScheduleRecord extends OutRecord {

    /**
     * A named record kind; construction is left entirely to OutRecord.
     */
    public FtpManagerScheduleRecord(Record source) {
        super(source);
    }
}
