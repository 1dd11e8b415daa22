package unnamed;

/** Opisy wpłat i wypłat. */
public class CashpayNotesRecord extends OutRecord {

    public CashpayNotesRecord(Record source) {
        super(source);
    }
}
