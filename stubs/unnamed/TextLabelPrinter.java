// Zastępuje drukarkę etykiet: każdą wydrukowaną etykietę (produkt, kod kreskowy, cena, kopia) dopisuje jako tekst do pliku.
package unnamed;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

public class TextLabelPrinter implements LabelPrinter {

    private final Path file;

    public TextLabelPrinter(Path file) {
        this.file = file;
    }

    @Override
    public synchronized void print(PrintJob job, int copies, boolean defaultPrinter) throws PrintException {
        // The defaultPrinter argument is ignored; every label goes to the one file.
        String barcode = job.getBarcode();
        StringBuilder text = new StringBuilder();
        for (int copy = 1; copy <= copies; copy++) {
            text.append("==== Etykieta ").append(copy).append('/').append(copies).append(" ====\n")
                    .append(job.record.getName()).append('\n')
                    .append(barcode == null ? "" : barcode).append('\n')
                    .append(job.getPrice().format("0.00")).append(" zł\n\n");
        }
        try {
            Files.write(file, text.toString().getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            throw new PrintException("Błąd zapisu etykiety do " + file, e);
        }
    }
}
