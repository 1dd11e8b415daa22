package unnamed;

/** Komunikat menedżera FTP kasy. */
public class FtpMessageRecord extends OutRecord {

    /**
     * Exists only to give this record kind its own type.
     */
    public FtpMessageRecord(Record source) {
        super(source);
    }
}
