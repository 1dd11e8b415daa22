package unnamed;

import java.util.BitSet;

/**
 * Ustawienia wymiany z kasą z sekcji "Ecr" ustawień programu: serwer FTP, katalogi, pliki zadań
 * i flagi raportów i eksportów wykonywanych w każdej sesji.
 */
public class SessionConfig {

    static final String SECTION = "Ecr";

    final String host;
    final int port;
    final String user;
    final String password;
    /** Katalog na serwerze; pusty to katalog domowy użytkownika FTP. */
    final String remoteDirectory;
    /** Katalog roboczy sesji; sesja usuwa z niego wszystkie pliki. */
    final String localDirectory;
    final boolean useRequestFiles;
    final boolean renameTaskFile;
    /** Bity 1..32: raporty dodawane do każdej sesji. */
    final BitSet reportFlags;
    /** Bity 1..27: eksporty dodawane do każdej sesji. */
    final BitSet exportFlags;

    public SessionConfig(Settings settings) {
        host = settings.get(SECTION, "FtpHost", "127.0.0.1");
        // A non-numeric FtpPort makes the constructor throw NumberFormatException.
        port = Integer.parseInt(settings.get(SECTION, "FtpPort", "2121"));
        user = settings.get(SECTION, "FtpUser", "kasa");
        password = settings.get(SECTION, "FtpPassword", "kasa");
        remoteDirectory = settings.get(SECTION, "FtpDirectory", "");
        localDirectory = ByteUtils.ensureSeparator(settings.get(SECTION, "LocalDirectory",
                new java.io.File("ecr").getAbsolutePath()));
        // Only the exact value "1" turns the option on, and a missing key defaults to on.
        useRequestFiles = "1".equals(settings.get(SECTION, "UseRequestFiles", "1"));
        renameTaskFile = "1".equals(settings.get(SECTION, "RenameTaskFile", "1"));
        // A missing key gives an empty set.
        reportFlags = flags(settings.get(SECTION, "ReportFlags", ""));
        exportFlags = flags(settings.get(SECTION, "ExportFlags", ""));
    }

    /** Numery bitów rozdzielone przecinkami, np. "1,5,23". */
    private static BitSet flags(String numbers) {
        // E.g. " 1, 5 ,23" sets bits 1, 5 and 23; blank pieces, as from "" or "1,,5", are skipped.
        BitSet bits = new BitSet();
        for (String number : numbers.split(",")) {
            if (!number.isBlank()) {
                // Any non-negative number is accepted here. A negative one makes BitSet.set throw
                // IndexOutOfBoundsException, and a non-numeric one throws NumberFormatException.
                bits.set(Integer.parseInt(number.trim()));
            }
        }
        return bits;
    }
}
