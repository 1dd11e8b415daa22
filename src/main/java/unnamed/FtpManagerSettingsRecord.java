package unnamed;

/** Ustawienia menedżera FTP kasy. */
public class FtpManagerSettingsRecord extends OutRecord {

    /**
     * No fields or methods of its own beyond the OutRecord constructor.
     */
    public FtpManagerSettingsRecord(Record source) {
        super(source);
    }
}
