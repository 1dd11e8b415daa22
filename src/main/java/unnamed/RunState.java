package unnamed;

/**
 * Stan wymiany z kasą zachowywany między sesjami: czas ostatniej próby i bieżący plik zadania.
 */
public class RunState {

    /**
     * volatile makes single reads and writes visible across threads, but a read followed by a
     * write is not atomic.
     */
    volatile long lastRunTime;
    volatile String taskFile;
}
