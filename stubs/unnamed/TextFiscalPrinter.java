// Zastępuje drukarkę fiskalną: każdy wydruk dopisuje jako tekst do pliku, który można przeczytać.
package unnamed;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class TextFiscalPrinter implements Printer {

    private final Path file;
    private final boolean discountLines;
    private int documents = 0;
    private int reportNumber = 0;

    public TextFiscalPrinter(Path file, boolean discountLines) {
        this.file = file;
        this.discountLines = discountLines;
    }

    private synchronized void write(String title, List<String> lines) throws IOException {
        StringBuilder text = new StringBuilder();
        text.append("==== ").append(title).append(" (").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())).append(") ====\n");
        for (String line : lines) {
            text.append(line).append('\n');
        }
        text.append('\n');
        // Appends plain text to a file instead of printing.
        Files.write(file, text.toString().getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        documents++;
    }

    private void print(String title, List<String> lines) throws PrintException {
        try {
            write(title, lines);
        } catch (IOException e) {
            throw new PrintException("Błąd zapisu wydruku do " + file, e);
        }
    }

    private static List<String> operator(OperatorPrintout printout) {
        Operator operator = printout.getOperator();
        return new ArrayList<String>(List.of("Operator: " + operator.getCode() + " " + operator.getFirstName() + " " + operator.getLastName()));
    }

    private static List<String> amounts(OperatorPrintout printout, String header, String title, CurrencyAmounts amounts) {
        List<String> lines = operator(printout);
        if (!header.isEmpty()) {
            lines.add(0, header);
        }
        lines.add(title);
        for (CurrencyAmount amount : amounts) {
            lines.add(amount.getCurrency().getCode() + " " + amount.getTotalInCurrency().format("0.00"));
        }
        return lines;
    }

    @Override
    public boolean supportsAdditionalDiscountLines() {
        return discountLines;
    }

    @Override
    public void print(PrintableDocument document) throws PrintException {
        List<String> lines = Arrays.asList(document.getLines());
        print(lines.isEmpty() ? "Wydruk" : lines.get(0), lines.subList(Math.min(1, lines.size()), lines.size()));
    }

    @Override
    public void printLogin(OperatorPrintout printout) throws PrintException {
        print("Logowanie kasjera", operator(printout));
    }

    @Override
    public void printLogout(OperatorPrintout printout) {
        try {
            write("Wylogowanie kasjera", operator(printout));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void printCashIn(OperatorPrintout printout, String header, String title, CurrencyAmounts amounts) throws PrintException {
        print("Wpłata", amounts(printout, header, title, amounts));
    }

    @Override
    public void printCashOut(OperatorPrintout printout, String header, String title, CurrencyAmounts amounts) throws PrintException {
        print("Wypłata", amounts(printout, header, title, amounts));
    }

    @Override
    public void openDrawer() {
        try {
            write("Otwarcie szuflady", List.of());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public synchronized void printXReport() throws PrintException {
        print("Raport X", List.of("Wydruków od raportu dobowego: " + documents));
    }

    @Override
    public synchronized void printZReport() throws PrintException {
        // Report number and document count live only in memory and restart at zero with each new
        // printer object, unlike a fiscal printer, which keeps its report numbering in fiscal
        // memory.
        print("Raport dobowy Z nr " + (reportNumber + 1), List.of("Wydruków od poprzedniego raportu: " + documents));
        reportNumber++;
        documents = 0;
    }
}
