package unnamed;

/**
 * Nagłówek zadania dla kasy: grupa danych i polecenie.
 */
public class TaskHeader {

    private final DeviceGroup group;
    private final CommandType command;

    /** Kierunek i dwa ostatnie parametry (zawsze puste) nie są odczytywane przez kasę. */
    public TaskHeader(DeviceGroup group, TransmissionType transmission, CommandType command,
            String first, String second) {
        this.group = group;
        this.command = command;
    }

    public DeviceGroup group() {
        return group;
    }

    public CommandType command() {
        return command;
    }
}
