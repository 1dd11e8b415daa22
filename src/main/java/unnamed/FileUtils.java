package unnamed;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedList;

/**
 * Pomocnicze operacje na listach zadań i plikach wymiany.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /** Dodaje zadanie, jeśli jeszcze go nie ma na liście. */
    public static LinkedList<String> addTask(LinkedList<String> tasks, String task) {
        // contains scans the whole list, so each call is linear in its length.
        if (!tasks.contains(task)) {
            tasks.add(task);
        }
        // Returns the same list it was given, changed in place.
        return tasks;
    }

    /** Liczba niepustych linii pliku (komentarze też się liczą). */
    public static int countLines(String path) throws IOException {
        int count = 0;
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines made only of spaces or tabs count as empty.
                if (!line.trim().isEmpty()) {
                    count++;
                }
            }
        }
        return count;
    }
}
