package unnamed;

/**
 * Rekord wymiany z kasą: linia danych "<litera grupy>[#NN];<pola>" albo rekord pusty, który
 * kończy odczyt. Litera i numer polecenia wybierają grupę i polecenie, bez numeru jest BASIC.
 */
public class Record {

    /**
     * A record is EMPTY only when built with the no-argument constructor; every other record is
     * DATA.
     */
    private final RecordKind kind;
    private final String data;
    private final boolean last;

    /** Rekord pusty. */
    public Record() {
        this.kind = RecordKind.EMPTY;
        this.data = null;
        // An empty record always counts as the last one, because it ends reading.
        this.last = true;
    }

    public Record(String line, boolean isLast) {
        this.kind = RecordKind.DATA;
        this.data = line;
        this.last = isLast;
    }

    public RecordKind kind() {
        return kind;
    }

    public boolean isLast() {
        return last;
    }

    public String data() {
        return data;
    }

    /**
     * The first character of the line picks the group, e.g. "A#02;..." uses the letter 'A'.
     */
    public DeviceGroup group() throws CommandException {
        return groupOf(data.charAt(0));
    }

    public CommandType command() throws CommandException {
        // A '#' right after the letter marks a numbered command; without it the line is the BASIC
        // command of its group.
        if (data.startsWith("#", 1)) {
            // Takes at most three characters from index 1, so "A#02;x" gives "#02"; a shorter tail
            // such as "A#1" fails in commandOf.
            return commandOf(data.substring(1, Math.min(4, data.length())), group());
        }
        return CommandType.BASIC;
    }

    /** Grupa o podanej literze; nieznana litera daje błąd 13. */
    public static DeviceGroup groupOf(char letter) throws CommandException {
        for (DeviceGroup group : DeviceGroup.values()) {
            if (group.letter == letter) {
                return group;
            }
        }
        throw new CommandException(ErrorCode.EXCEPTION_13);
    }

    /** Polecenie "#NN" grupy; kod w innej postaci albo numer spoza grupy daje błąd 13. */
    public static CommandType commandOf(String code, DeviceGroup group) throws CommandException {
        // Only a hash followed by exactly two digits passes; "#2" and "#002" are rejected.
        if (code.matches("#[0-9]{2}")) {
            int number = Integer.parseInt(code.substring(1));
            // The number indexes the group's command array, so "#00" is its first command and a
            // number at or past the array length gives error 13.
            if (number < group.commands.length) {
                return group.commands[number];
            }
        }
        throw new CommandException(ErrorCode.EXCEPTION_13);
    }
}
