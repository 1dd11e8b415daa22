/*
 * Runs one exchange cycle between a remote file store and a device, using a local working
 * directory to hold files. run uploads result files left from earlier runs, empties the directory,
 * downloads CFG.txt and looks for a REC or REQ task file; without one, it stops when an answer
 * file for the device's current minute already exists. Task codes from the task file and from the
 * config's bit flags fill three lists, which processTasks runs against the device, writing Q and
 * EQ result files and summary lines. sendSummary uploads an ANS, CAN or SAN answer, sets the
 * device clock and can rename the task file.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.BitSet;
import java.util.Date;
import java.util.LinkedList;
import java.util.logging.Level;

/**
 * reportTasks, programTasks, exportTasks, summary and timestamp carry data from one step of run to
 * the next, and resetState clears them, so each step reads what earlier steps of the same run left
 * there.
 */
public class SessionRunner {

  /**
   * Downloaded into the directory on every run and read by checkRequestFile for the task file
   * name; sendFiles skips it, so it is never uploaded back.
   */
  private final String configFileName = "CFG.txt";
  /**
   * Supplies useRequestFiles, renameTaskFile and the reportFlags and exportFlags bit sets read in
   * this class.
   */
  private final SessionConfig config;
  /**
   * Target of every task: beginTask, confirmRecord, program, send, setTime, getDeviceTime and the
   * provider getters used by fetchRecord.
   */
  private DeviceConnection device = null;

  /**
   * Built in the constructor but not connected there; run connects it and close disconnects it.
   */
  private FileStore fileStore = null;

  /**
   * Joined to file names by plain concatenation, as in directory + name, so it needs a trailing
   * separator or must be empty; isInDirectory treats the empty string as the current directory.
   */
  private final String directory;

  private Logger logger;

  /**
   * Object owned by the caller, whose taskFile and lastRunTime this class writes; volatile covers
   * only this reference, not the fields inside the object.
   */
  private volatile RunState state = null;

  /**
   * Minute precision, so each timestamp it produces is 12 digits long and two runs within the same
   * minute produce the same name.
   */
  private DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmm");
  /**
   * Refreshed for each task, or for each program line, just before the device is asked to act. A
   * failure earlier in a task, such as in parseTask, leaves the value from the previous task in
   * the names built from it.
   */
  private String timestamp;

  /**
   * Null until resetState sets it to empty, which run does before processTasks appends lines to
   * it.
   */
  private String summary;

  /**
   * Task codes for each section. The list returned by FileUtils.addTask replaces the reference
   * held here, and resetState installs new empty lists.
   */
  LinkedList<String> reportTasks = new LinkedList<String>();
  LinkedList<String> programTasks = new LinkedList<String>();
  LinkedList<String> exportTasks = new LinkedList<String>();

  /**
   * Keeps the two loggers apart: fileLogger becomes this class's logger, and ftpLogger goes only
   * to the FileStore.
   */
  SessionRunner(SessionConfig config, DeviceConnection device, String directory,
      Logger fileLogger, Logger ftpLogger, RunState state) {
    super();
    this.config = config;
    this.device = device;
    this.directory = directory;
    this.logger = fileLogger;

    this.fileStore = new FileStore(this.config, directory, ftpLogger);

    this.state = state;
  }

  /**
   * run never disconnects the store, so the owner calls this after run, including after run
   * throws.
   */
  public void close() {
    fileStore.disconnect();
  }

  // produkuje plik SAN lub ANS?/CAN?
  public void run() throws SessionException {
    // Records when the run starts; sendSummary later overwrites it with the time used to name the
    // answer file.
    state.lastRunTime = System.currentTimeMillis();

    // Połącz z FTP
    fileStore.connect();
    // Wyślij dane
    sendFiles();
    // Zresetuj stan
    resetState();
    // Sprawdź obecność pliku konfiguracyjnego CFG
    checkConfigFile();

    // Sprawdz obecność plików REC/REQ
    if (!checkRequestFile()) {
      // Sprawdź obecność pliku ANS CAN SAN
      if (checkAnswerFiles()) {
        // Reached only when no REC or REQ task was found and an answer for the device's current
        // minute is already on the store. The run then ends without tasks, summary or cleanup, and
        // CFG.txt stays in the directory until the next resetState.
        return;
      }
    }

    // Dodaj zadania z pliku
    loadFileTasks();
    // Dodaj zadania z konfiguracji
    loadConfigTasks();

    // Obsłuż zadania
    processTasks();

    // Wyślij dane
    sendFiles();
    // Wyślij plik podsumowania
    sendSummary();
    // Zresetuj stan
    resetState();
  }

  /**
   * Uploads each regular file in the directory except CFG.txt and names starting with REQ, REC or
   * D, which are task inputs. run calls it first to push results left by an earlier run, and again
   * after processTasks. Any exception, including the NullPointerException that a null listFiles
   * result causes, becomes SessionException; this ends run before resetState can delete the local
   * files, so they are tried again next time.
   */
  private void sendFiles() throws SessionException {
    try {
      for (final File fileEntry : (new File(directory)).listFiles()) {
        // Subdirectories are skipped.
        if (fileEntry.isFile()) {
          // wysyłaj tylko pliki wyniku, nie wysyłaj zadań
          if (!fileEntry.getName().equals(configFileName)
              && !fileEntry.getName().startsWith("REQ")
              && !fileEntry.getName().startsWith("REC")
              && !fileEntry.getName().startsWith("D")) {

            fileStore.upload(fileEntry.getName());
          }
        }
      }
    } catch (Exception e) {
      throw new SessionException("Błąd podczas wysyłania danych", e);
    }
  }

  /**
   * Clears taskFile, the three lists and summary, then deletes every entry in the directory.
   * Errors are ignored, and File.delete does not remove a non-empty subdirectory, so such entries
   * stay.
   */
  private void resetState() {
    try {
      // Zresetuj zadanie
      state.taskFile = null;
      // Zresetuj zadania w pamięci
      reportTasks = new LinkedList<String>();
      programTasks = new LinkedList<String>();
      exportTasks = new LinkedList<String>();
      // Zresetuj podsumowanie
      summary = "";
      // Zresetuj pliki na dysku
      for (final File fileEntry : (new File(directory)).listFiles()) {
        if (fileEntry.exists()) {
          fileEntry.delete();
        }
      }
    } catch (Exception e) {

    }
  }

  /**
   * When CFG.txt is absent from the store this throws SessionException, which stops run before any
   * task is looked up.
   */
  private void checkConfigFile() throws SessionException {
    logger.log(Level.FINEST, "Sprawdzanie pliku CFG");
    if (fileStore.exists(configFileName)) {
      fileStore.download(configFileName);
    } else {
      throw new SessionException("Brak pliku CFG.txt");
    }
  }

  // sprawdza czy jest plik REC lub plik REQ
  // zwraca true gdy jest jeden z takich plików
  private boolean checkRequestFile() throws SessionException {
    // With useRequestFiles off, no task file is looked for and the method returns false, so run
    // goes on to checkAnswerFiles.
    if (config.useRequestFiles) {
      // plik REC wygrywa z plikiem REQ
      logger.log(Level.FINEST, "Sprawdzanie pliku REQ/REC");
      // najpierw sprawdź plik na jaki wskazuje plik konfiguracyjny
      try (BufferedReader is =
            new BufferedReader(
                new FileReader(directory + configFileName))) {

        String line = null;
        // Every line overwrites taskFile, so the last line of CFG.txt wins. The text after the
        // first '=' is kept and trimmed, and a line with no '=' is kept whole because indexOf
        // gives -1. Example: the line TASK = REQ01.txt yields REQ01.txt, and an empty CFG.txt
        // leaves the null that resetState set.
        while ((line = is.readLine()) != null) {
          state.taskFile =
              line.substring(line.indexOf('=') + 1,
                  line.length()).trim();
        }
        // Drops names that resolve outside the directory, or to the directory itself as an empty
        // name does.
        if (state.taskFile != null && !isInDirectory(state.taskFile)) {
          state.taskFile = null;
        }

      } catch (Exception e) {
        // A missing or unreadable local CFG.txt also means no name is taken from CFG.
        state.taskFile = null;
      }
      // A name taken from CFG is used whatever its prefix; sendSummary answers a task whose name
      // does not start with REQ with a CAN file.
      if (state.taskFile != null && fileStore.exists(state.taskFile)) {
        fileStore.download(state.taskFile);
        return true;
      }

      // sprawdź czy pojawił się plik o takiej nazwie (prefiks _)
      if (state.taskFile != null
          && fileStore.exists("_"
              + state.taskFile.substring(1, state.taskFile.length()))) {
        throw new SessionException("Operacja przetworzona");
      }
      // A CFG name with no file on the server is no task; the scan below picks one or none.
      state.taskFile = null;

      // sprawdź czy jest plik (REC lub REQ) o dowolnej nazwie
      try {
        // Two passes over the same listing give REC precedence: the first REC name in listing
        // order is taken, and the first REQ name only when no REC name qualifies. Renamed tasks
        // start with '_', so they never match either pass.
        String[] files = fileStore.listFiles();
        for (String item : files) {
          if (item.startsWith("REC") && isInDirectory(item)) { // REC przed REQ
            state.taskFile = item;
            fileStore.download(state.taskFile);
            return true;
          }
        }
        for (String item : files) {
          if (item.startsWith("REQ") && isInDirectory(item)) {
            state.taskFile = item;
            fileStore.download(state.taskFile);
            return true;
          }
        }
      } catch (Exception e) {
        // A failure while listing or downloading leaves no task, and the method returns false.
        state.taskFile = null;
      }
    }
    return false;
  }

  // sprawdza czy istnieje już plik ANS?/CAN?/SAN? z bieżącym czasem urządzenia
  private boolean checkAnswerFiles() {
    // Formats the device clock to the minute and compares it with the text between the
    // three-letter prefix and the last four characters of each ANS, CAN or SAN name, so a prefix,
    // 12 digits and .txt match. sendSummary names its file after the host time and then sets the
    // device to that time, so a later run in that minute with no pending task finds this answer
    // and stops.
    try {
      logger.log(Level.FINEST, "Sprawdzanie plików ANS/CAN/SAN");
      String[] files = fileStore.listFiles();
      // format pliku {ANS|CAN|SAN}yyyyMMddHHmm.txt
      String currentDate = dateFormat.format(device.getDeviceTime());

      for (String item : files) {
        if ((item.startsWith("ANS") || item.startsWith("CAN") || item
            .startsWith("SAN"))
            && item.substring(3, item.length() - 4).equals(
                currentDate)) {
          return true;
        }
      }
    } catch (SessionException e) {
      logger.log(Level.SEVERE, "Błąd sprawdzania plików ANS/CAN/SAN", e);
      // Zwróć true by uniknąc wysyłania wielu plików SAN
      return true;
    }
    return false;
  }

  /**
   * Runs only for a task file that passed the directory check, reading the local copy that
   * checkRequestFile downloaded.
   */
  private void loadFileTasks() {
    if (state.taskFile != null && isInDirectory(state.taskFile)) {
      logger.log(Level.FINEST, "Dodawania zadań z pliku: " + state.taskFile);
      try (BufferedReader is =
            new BufferedReader(
                new FileReader(directory + state.taskFile))) {
        // Section starts as UNKNOWN, so lines before the first header are read but add no task.
        TaskType section = TaskType.UNKNOWN;
        String line = null;
        while ((line = is.readLine()) != null) {
          // Only lines whose first character is '#' are comments; a line with spaces before the
          // '#' is treated as a task line.
          if (line.startsWith("#")) {
            // komentarz
          } else if (line.trim().isEmpty()) {
            // pusta linia
          } else {

            // Headers are matched after trimming and switch the section; the header line itself
            // adds no task.
            if (line.trim().equals("[raport]")) {
              section = TaskType.REPORT;
              continue;
            } else if (line.trim().equals("[programowanie]")) {
              section = TaskType.PROGRAMMING;
              continue;
            } else if (line.trim().equals("[eksport]")) {
              section = TaskType.EXPORT;
              continue;
            }

            // Entries are appended as written, duplicates included, while loadConfigTasks goes
            // through FileUtils.addTask.
            if (section == TaskType.REPORT) {
              reportTasks.add(line.trim());
            }
            if (section == TaskType.PROGRAMMING) {
              // pobierz pliki do programowania
              try {
                // A programming entry names a file on the store. It is queued only if the name
                // stays inside the directory and the download succeeds; any failure drops that
                // entry without a log line.
                if (isInDirectory(line.trim())) {
                  fileStore.download(line.trim());
                  programTasks.add(line.trim());
                }
              } catch (Exception e) {
              }

            }
            if (section == TaskType.EXPORT) {
              exportTasks.add(line.trim());
            }
          }
        }
      } catch (Exception e) {
        // Entries added before a read error stay queued and are still processed.
        logger.log(Level.SEVERE, "Błąd podczas dodawania zadań z plik: "
            + state.taskFile, e);
      }
    }
  }

  // Dodaje zadania raportu i eksportu zgodnie z flagami konfiguracji
  private void loadConfigTasks() {
    // Appends after the file tasks, in ascending bit order; bit 0 of either set is never read.
    // Report codes are three characters and export codes four, the lengths parseTask accepts for
    // those sections.
    try {
      logger.log(Level.FINEST, "Dodawania zadań z konfiguracji");
      BitSet reportFlags = config.reportFlags;
      // Bits 1 to 32 each select one fixed report code. Example: a set with bits 1 and 6 appends
      // M-- and then o00.
      if (reportFlags.get(1)) {
        reportTasks = FileUtils.addTask(reportTasks, "M--");
      }
      if (reportFlags.get(2)) {
        reportTasks = FileUtils.addTask(reportTasks, "0--");
      }
      if (reportFlags.get(3)) {
        reportTasks = FileUtils.addTask(reportTasks, "R--");
      }
      if (reportFlags.get(4)) {
        reportTasks = FileUtils.addTask(reportTasks, "f--");
      }
      if (reportFlags.get(5)) {
        reportTasks = FileUtils.addTask(reportTasks, "o--");
      }
      if (reportFlags.get(6)) {
        reportTasks = FileUtils.addTask(reportTasks, "o00");
      }
      if (reportFlags.get(7)) {
        reportTasks = FileUtils.addTask(reportTasks, "o01");
      }
      if (reportFlags.get(8)) {
        reportTasks = FileUtils.addTask(reportTasks, "s--");
      }
      if (reportFlags.get(9)) {
        reportTasks = FileUtils.addTask(reportTasks, "g--");
      }
      if (reportFlags.get(10)) {
        reportTasks = FileUtils.addTask(reportTasks, "n--");
      }
      if (reportFlags.get(11)) {
        reportTasks = FileUtils.addTask(reportTasks, "n00");
      }
      if (reportFlags.get(12)) {
        reportTasks = FileUtils.addTask(reportTasks, "n01");
      }
      if (reportFlags.get(13)) {
        reportTasks = FileUtils.addTask(reportTasks, "&--");
      }
      if (reportFlags.get(14)) {
        reportTasks = FileUtils.addTask(reportTasks, "T--");
      }
      if (reportFlags.get(15)) {
        reportTasks = FileUtils.addTask(reportTasks, "U--");
      }
      if (reportFlags.get(16)) {
        reportTasks = FileUtils.addTask(reportTasks, "$--");
      }
      if (reportFlags.get(17)) {
        reportTasks = FileUtils.addTask(reportTasks, "d--");
      }
      if (reportFlags.get(18)) {
        reportTasks = FileUtils.addTask(reportTasks, "W--");
      }
      if (reportFlags.get(19)) {
        reportTasks = FileUtils.addTask(reportTasks, "X--");
      }
      if (reportFlags.get(20)) {
        reportTasks = FileUtils.addTask(reportTasks, "w--");
      }
      if (reportFlags.get(21)) {
        reportTasks = FileUtils.addTask(reportTasks, "x--");
      }
      if (reportFlags.get(22)) {
        reportTasks = FileUtils.addTask(reportTasks, "O--");
      }
      if (reportFlags.get(23)) {
        reportTasks = FileUtils.addTask(reportTasks, "k--");
      }
      if (reportFlags.get(24)) {
        reportTasks = FileUtils.addTask(reportTasks, "k00");
      }
      if (reportFlags.get(25)) {
        reportTasks = FileUtils.addTask(reportTasks, "l--");
      }
      if (reportFlags.get(26)) {
        reportTasks = FileUtils.addTask(reportTasks, "p--");
      }
      if (reportFlags.get(27)) {
        reportTasks = FileUtils.addTask(reportTasks, "e--");
      }
      if (reportFlags.get(28)) {
        reportTasks = FileUtils.addTask(reportTasks, "Y--");
      }
      if (reportFlags.get(29)) {
        reportTasks = FileUtils.addTask(reportTasks, "Z--");
      }
      if (reportFlags.get(30)) {
        reportTasks = FileUtils.addTask(reportTasks, "y--");
      }
      if (reportFlags.get(31)) {
        reportTasks = FileUtils.addTask(reportTasks, "z--");
      }
      if (reportFlags.get(32)) {
        reportTasks = FileUtils.addTask(reportTasks, "k01");
      }

      BitSet exportFlags = config.exportFlags;
      // Bits 1 to 27 each select one export code. The first character is dropped when result files
      // are named, so the results of SA00 go to QA00 files.
      if (exportFlags.get(1)) {
        exportTasks = FileUtils.addTask(exportTasks, "SA00");
      }
      if (exportFlags.get(2)) {
        exportTasks = FileUtils.addTask(exportTasks, "SA02");
      }
      if (exportFlags.get(3)) {
        exportTasks = FileUtils.addTask(exportTasks, "SB--");
      }
      if (exportFlags.get(4)) {
        exportTasks = FileUtils.addTask(exportTasks, "SB00");
      }
      if (exportFlags.get(5)) {
        exportTasks = FileUtils.addTask(exportTasks, "SC--");
      }
      if (exportFlags.get(6)) {
        exportTasks = FileUtils.addTask(exportTasks, "SD--");
      }
      if (exportFlags.get(7)) {
        exportTasks = FileUtils.addTask(exportTasks, "SD00");
      }
      if (exportFlags.get(8)) {
        exportTasks = FileUtils.addTask(exportTasks, "SD01");
      }
      if (exportFlags.get(9)) {
        exportTasks = FileUtils.addTask(exportTasks, "SG--");
      }
      if (exportFlags.get(10)) {
        exportTasks = FileUtils.addTask(exportTasks, "SG01");
      }
      if (exportFlags.get(11)) {
        exportTasks = FileUtils.addTask(exportTasks, "Sj--");
      }
      if (exportFlags.get(12)) {
        exportTasks = FileUtils.addTask(exportTasks, "SH--");
      }
      if (exportFlags.get(13)) {
        exportTasks = FileUtils.addTask(exportTasks, "SH00");
      }
      if (exportFlags.get(14)) {
        exportTasks = FileUtils.addTask(exportTasks, "SI--");
      }
      if (exportFlags.get(15)) {
        exportTasks = FileUtils.addTask(exportTasks, "SI00");
      }
      if (exportFlags.get(16)) {
        exportTasks = FileUtils.addTask(exportTasks, "SI01");
      }
      if (exportFlags.get(17)) {
        exportTasks = FileUtils.addTask(exportTasks, "SI02");
      }
      if (exportFlags.get(18)) {
        exportTasks = FileUtils.addTask(exportTasks, "SJ--");
      }
      if (exportFlags.get(19)) {
        exportTasks = FileUtils.addTask(exportTasks, "S0--");
      }
      if (exportFlags.get(20)) {
        exportTasks = FileUtils.addTask(exportTasks, "SP--");
      }
      if (exportFlags.get(21)) {
        exportTasks = FileUtils.addTask(exportTasks, "SA07");
      }
      if (exportFlags.get(22)) {
        exportTasks = FileUtils.addTask(exportTasks, "Sq01");
      }
      if (exportFlags.get(23)) {
        exportTasks = FileUtils.addTask(exportTasks, "S%00");
      }
      if (exportFlags.get(24)) {
        exportTasks = FileUtils.addTask(exportTasks, "SD02");
      }
      if (exportFlags.get(25)) {
        exportTasks = FileUtils.addTask(exportTasks, "Sh00");
      }
      if (exportFlags.get(26)) {
        exportTasks = FileUtils.addTask(exportTasks, "SL--");
      }
      if (exportFlags.get(27)) {
        exportTasks = FileUtils.addTask(exportTasks, "SA01");
      }

    } catch (Exception e) {
      // A failure, such as a null flag set, skips the remaining bits but keeps the codes already
      // appended.
      logger.log(Level.SEVERE, "Błąd podczas dodawania zadań z konfiguracji", e);
    }
  }

  /**
   * Runs the report tasks, then the programming tasks, then the export tasks, one at a time
   * against the device. Each task catches its own CommandException, records it in the summary and
   * in an EQ file, and moves on, so one failing task does not stop the others.
   */
  private void processTasks() {

    ProgramLine programLine = null;
    TaskHeader task = null;
    Record record = null;

    boolean recordFailed = false;

    // Report flow: parseTask, beginTask, then read records until one is EMPTY or last. Example:
    // the item M-- writes its data to QM-- followed by the 12-digit timestamp and .txt.
    for (final String item : reportTasks) {
      logger.log(Level.FINEST, "Obsługa zadania [raport]: " + item);
      try {
        task = parseTask(item, TaskType.REPORT);

        timestamp = dateFormat.format(System.currentTimeMillis());
        device.beginTask(task);// Start
        // Because the file is created first, a task whose first record is EMPTY still leaves the Q
        // file that its summary line names.
        writeResultFile("Q" + item, null, timestamp); // utwórz pusty plik
        // odbierz dane do pustego lub ostatniego rekordu
        while (true) {
          record = fetchRecord(task);
          if (record.kind() != RecordKind.EMPTY) {
            // Zapisz plik
            writeResultFile("Q" + item, record.data(),
                timestamp);
            // Each non-empty record is confirmed only after it has been appended to the file; a
            // failed write throws before the device receives the confirmation.
            device.confirmRecord();
            if (!record.isLast()) {
              continue;
            }
          }
          // Success line with error code 0, written once per task whether the task produced no
          // records or many.
          appendSummaryLine("[raport]", item, 0, "", "Q" + item
              + timestamp + ".txt");
          break;
        }

      } catch (CommandException e) {
        // Any CommandException from parsing, starting, reading, writing or confirming ends the
        // task. The EQ file then holds code;description;0; where 0 is the record number used for
        // failures of a whole task.
        appendSummaryLine("[raport]", item, e.getCode(), e.getDescription(), "Q"
            + item + timestamp + ".txt");
        // zapisz plik błędu EQ
        try {
          writeResultFile("EQ" + item,
              e.getCode() + ";" + e.getDescription() + ";0;", timestamp);
        } catch (CommandException e1) {
          logger.log(Level.SEVERE,
              "Błąd podczas zapisu danych");
        }
      }
    }

    // Programming entries are file names downloaded by loadFileTasks. Names starting with Di-- are
    // sent line by line as ProgramLine commands; other names start one SET task and stream their
    // lines as records.
    for (final String item : programTasks) {
      logger.log(Level.FINEST, "Obsługa zadania [programowanie]: " + item);
      try {
        int numberOfRecords = 0;
        int recordNumber = 0;
        String line = null;
        BufferedReader is = null;
        // In this branch each line is a separate command with its own summary line. The id is
        // characters 1 and 2 of the name, so Di--a.txt is reported as i-.
        if (item.startsWith("Di--")) {
          try {
            is = new BufferedReader(
                new FileReader(directory + item));
            while ((line = is.readLine()) != null) {
              if (line.startsWith("#")) {
                // komentarz
              } else if (line.trim().isEmpty()) {
                // pusta linia
              } else {
                try {
                  programLine = parseProgramLine(line.trim());
                  timestamp = dateFormat
                      .format(System.currentTimeMillis());
                  // timestamp is refreshed for every line, so lines of one file can give different
                  // result names when the minute changes during the file.
                  device.program(programLine);
                  appendSummaryLine("[programowanie]", item.substring(1, 3), 0,
                      "", item.substring(1, 3) + timestamp + ".txt");
                } catch (CommandException e) {
                  // A failing line is recorded, and the next line is still sent.
                  appendSummaryLine("[programowanie]", item.substring(1, 3), e.getCode(), e
                      .getDescription(), item.substring(1, 3)
                      + timestamp + ".txt");
                  // zapisz plik błędu EQ
                  try {
                    writeResultFile("EQ"+item.substring(1, 3), e.getCode() + ";"
                        + e.getDescription() + ";" + 0 + ";",
                        timestamp);
                  } catch (CommandException e1) {
                    logger.log(Level.SEVERE,
                        "Błąd podczas zapisu danych");
                  }

                }
              }
            }

          } catch (Exception e) {
            // A read error ends this file; lines already sent stay applied.
            logger.log(Level.SEVERE, "Błąd przetwarzania pliku: " + item);
          } finally {
            if (is != null) {
              is.close();
            }
          }
          // For Di-- files this skips the task-based path below.
          continue;
        }

        // Characters 1 to 3 of the name choose the group and the command, as parseTask describes;
        // a name that contains -- anywhere gets CommandType.BASIC.
        task = parseTask(item, TaskType.PROGRAMMING);

        recordFailed = false;

        timestamp = dateFormat.format(System.currentTimeMillis());

        device.beginTask(task);// Start

        try {
          is = new BufferedReader(new FileReader(directory + item));

          // Total used to mark the last record: isLast is true only when the running count of
          // non-blank lines equals what FileUtils.countLines returns for the file.
          numberOfRecords = FileUtils.countLines(directory + item);

          while ((line = is.readLine()) != null) {
            if (line.trim().length() > 0) {
              // Counts non-blank lines. The value is the 1-based record number written into the EQ
              // file.
              recordNumber++;
              // Example: if FileUtils.countLines returns 3, the third non-blank line becomes a
              // record with isLast true and the first two get false.
              record = new Record(line.trim(), numberOfRecords == recordNumber);
              try {
                dispatchRecord(record);
              } catch (CommandException e) {
                // A rejected record does not stop the file. Its error and record number go to the
                // summary and to the EQ file, and the following records are still sent. Example: a
                // failure on the second non-blank line writes code;description;2;.
                recordFailed = true;
                appendSummaryLine("[programowanie]", item.substring(1, 3), e.getCode(), e
                    .getDescription(), "");
                // zapisz plik błędu EQ z numerem linii
                try {
                  writeResultFile("EQ"+item.substring(1, 3), e.getCode() + ";"
                      + e.getDescription() + ";" + recordNumber + ";",
                      timestamp);
                } catch (CommandException e1) {
                  logger.log(Level.SEVERE,
                      "Błąd podczas zapisu danych");
                }
              }

            }
          }

        } catch (Exception e) {
          logger.log(Level.SEVERE, "Błąd przetwarzania pliku: " + item);
        } finally {
          if (is != null) {
            is.close();
          }
        }

        // One success line per file, added only when no record failed; each failed record already
        // has its own line.
        if (recordFailed == false) {
          appendSummaryLine("[programowanie]", item.substring(1, 3), 0, "", "");
        }
      } catch (CommandException e) {
        appendSummaryLine("[programowanie]", item.substring(1, 3), e.getCode(), e
            .getDescription(), "");
        // zapisz plik błędu EQ
        try {
          writeResultFile("EQ"+item.substring(1, 3), e.getCode() + ";"
              + e.getDescription() + ";0;", timestamp);
        } catch (CommandException e1) {
          logger.log(Level.SEVERE,
              "Błąd podczas zapisu danych");
        }
      } catch (Exception e) {
      }
    }

    // The export flow mirrors the report flow, but names drop the first character of the code:
    // SA00 writes QA00 followed by the timestamp, and its errors go to EQA00 followed by the
    // timestamp.
    for (final String item : exportTasks) {
      logger.log(Level.FINEST, "Obsługa zadania [eksport]: " + item);
      try {
        task = parseTask(item, TaskType.EXPORT);

        timestamp = dateFormat.format(System.currentTimeMillis());

        device.beginTask(task);// Start

        writeResultFile("Q" + item.substring(1, item.length()), null, timestamp); // utwórz pusty plik

        // odbierz dane do pustego lub ostatniego rekordu
        while (true) {
          record = fetchRecord(task);
          if (record.kind() != RecordKind.EMPTY) {
            // Zapisz plik
            writeResultFile("Q" + item.substring(1, item.length()), record.data(),
                timestamp);
            device.confirmRecord();
            if (!record.isLast()) {
              continue;
            }
          }
          appendSummaryLine("[eksport]", item.substring(1, item.length()), 0, "", "Q"
              + item.substring(1, item.length()) + timestamp + ".txt");
          break;
        }

      } catch (CommandException e) {
        appendSummaryLine("[eksport]", item.substring(1, item.length()), e.getCode(), e
            .getDescription(), "Q" + item.substring(1, item.length())
            + timestamp + ".txt");
        // zapisz plik błędu EQ
        try {
          writeResultFile("EQ" + item.substring(1, item.length()),
              e.getCode() + ";" + e.getDescription() + ";0;", timestamp);
        } catch (CommandException e1) {
          logger.log(Level.SEVERE,
              "Błąd podczas zapisu danych");
        }
      }

    }
  }

  /**
   * Answer prefix: ANS for a task file starting with REQ, CAN for any other task file (REC names,
   * and a CFG name with a different prefix), and SAN when request files are off or no task was
   * found.
   */
  private void sendSummary() {
    String prefix;

    if (config.useRequestFiles && state.taskFile != null) {
      if (state.taskFile.startsWith("REQ")) {
        prefix = "ANS";
      } else {
        prefix = "CAN";
      }
    } else {
      prefix = "SAN";
    }

    try {
      // One timestamp names the local file, the uploaded file and the new device clock; this is
      // what lets checkAnswerFiles later match the answer against the device time.
      state.lastRunTime = System.currentTimeMillis();
      // When all three lists are empty, the answer gets one line with code 202. For the task
      // REQ01.txt it reads [ans];;202;Brak zadań do wykonania;REQ01.txt; and with no task the name
      // field is empty. The empty summary written next only makes sure the file exists.
      if (reportTasks.isEmpty() && programTasks.isEmpty() && exportTasks.isEmpty()) {
        writeResultFile(prefix, "[ans];;"+202+";Brak zadań do wykonania;" + ((state.taskFile != null) ? state.taskFile + ";" : ";"),
            dateFormat.format(state.lastRunTime));
      }
      writeResultFile(prefix, summary, dateFormat.format(state.lastRunTime));
      fileStore.upload(prefix + dateFormat.format(state.lastRunTime) + ".txt");
      // ustaw czas urządzenia
      device.setTime(new Date(state.lastRunTime));
    } catch (Exception e) {
      // Failures here are only logged, and the renaming below still runs.
      logger.log(Level.SEVERE, "Błąd podczas wysyłania podsumowania operacji");
    }

    // Rename task file
    if (config.renameTaskFile && state.taskFile != null) {
      // The new name is '_' followed by the name from its second character. checkRequestFile
      // treats that form as already processed, and since it no longer starts with REC or REQ, the
      // listing scan skips it.
      try {
        fileStore.rename(state.taskFile, "_"
            + state.taskFile.substring(1, state.taskFile.length()));
      } catch (SessionException e) {
        logger.log(Level.SEVERE,
            "Błąd podczas zamiany nazwy zadania: " + state.taskFile);
      }
    }
  }

  /**
   * Maps a task code to a header by its shape. Reports need exactly three characters: group from
   * character 0 and command from characters 1 and 2, read with TRANSIMSION_GET_AND_RESET. Exports
   * need four: group from character 1 and command from characters 2 and 3, read with
   * TRANSIMSION_GET. Programming accepts any length, uses the export layout and sends with
   * TRANSIMSION_SET. A -- anywhere gives BASIC; any other shape throws EXCEPTION_13.
   */
  private TaskHeader parseTask(String line, TaskType type)
      throws CommandException {
    if (line.length() == 3
        && type == TaskType.REPORT) {
      DeviceGroup deviceGroup = Record.groupOf(line.charAt(0));
      CommandType taskCode;
      if (line.contains("--")) {
        taskCode = CommandType.BASIC;
      } else {
        // Example: o00 gives the group for 'o' and looks up the command as #00.
        taskCode = Record.commandOf("#" + line.substring(1, 3), deviceGroup);
      }

      TransmissionType transmissionType = TransmissionType.TRANSIMSION_GET_AND_RESET;
      return new TaskHeader(deviceGroup, transmissionType, taskCode, "", "");
    } else if (line.length() == 4
        && type == TaskType.EXPORT) {
      DeviceGroup deviceGroup = Record.groupOf(line.charAt(1));
      CommandType taskCode;
      if (line.contains("--")) {
        taskCode = CommandType.BASIC;
      } else {
        // Example: SA07 gives the group for 'A' and the command #07.
        taskCode = Record.commandOf("#" + line.substring(2, 4), deviceGroup);
      }
      TransmissionType transmissionType = TransmissionType.TRANSIMSION_GET;
      return new TaskHeader(deviceGroup, transmissionType, taskCode, "", "");
    } else
    if (type == TaskType.PROGRAMMING) {
      // A programming name shorter than four characters that contains no -- fails in substring
      // with an unchecked exception, and the programming loop then skips that entry.
      DeviceGroup deviceGroup = Record.groupOf(line.charAt(1));
      CommandType taskCode;
      if (line.contains("--")) {
        taskCode = CommandType.BASIC;
      } else {
        taskCode = Record.commandOf("#" + line.substring(2, 4), deviceGroup);
      }
      TransmissionType transmissionType = TransmissionType.TRANSIMSION_SET;
      return new TaskHeader(deviceGroup, transmissionType, taskCode, "", "");
    }
    throw new CommandException(ErrorCode.EXCEPTION_13);
  }

  private ProgramLine parseProgramLine(String line) {
    return new ProgramLine(line);
  }

  /**
   * Builds the name prefix + suffix + .txt in the directory; for example, EQ with the item M-- and
   * a timestamp gives EQM-- followed by the timestamp and .txt. Null or empty content only makes
   * sure the file exists. Other content is appended as one line plus the platform line separator,
   * opening and closing the file on each call. A name outside the directory and an IOException
   * both become EXCEPTION_0E.
   */
  private void writeResultFile(final String prefix, final String line,
      final String suffix) throws CommandException {
    File file;
    try {
      if (!isInDirectory(prefix + suffix + ".txt")) {
        throw new CommandException(ErrorCode.EXCEPTION_0E);
      }
      file = new File(directory + prefix + suffix + ".txt");
      if (line == null || line.length() == 0) {
        if (!file.exists()) {
          file.createNewFile();
        }
      } else {
        PrintWriter writer = new PrintWriter(new BufferedWriter(
            new FileWriter(file, true)));
        writer.println(line);
        writer.close();
      }
    } catch (IOException e) {
      throw new CommandException(ErrorCode.EXCEPTION_0E);
    }
  }

  /**
   * Resolves both paths with getCanonicalFile, which removes '..' segments, and accepts only names
   * that lie strictly inside the directory. Examples: sub/a.txt is accepted; ../a.txt is rejected,
   * and so is the empty name, which resolves to the directory itself. Any IOException counts as
   * outside.
   */
  private boolean isInDirectory(final String name) {
    try {
      // An empty directory means the current one, matching how a relative File resolves.
      File base = new File(directory.isEmpty() ? "." : directory).getCanonicalFile();
      File target = new File(directory + name).getCanonicalFile();
      // Path.startsWith compares whole name elements, so a sibling such as out2 does not count as
      // inside out.
      return !target.equals(base) && target.toPath().startsWith(base.toPath());
    } catch (IOException e) {
      return false;
    }
  }

  // dopisuje do podsumowania linię: zadanie;numer;kod błędu;opis błędu;plik;
  private void appendSummaryLine(final String task, final String id,
      final int errorCode, String errorDesc,
      final String filename) {
    // Example: report success for M-- gives [raport];M--;0;;QM-- followed by the timestamp, then
    // .txt; and a CRLF, and each call grows summary by one such line.
    String line = String.format("%s;%s;%d;%s;%s;\r\n", task, id, errorCode,
        errorDesc, filename);
    summary = summary + line;
  }

  /**
   * Turns one programming record into a typed record for device.send. Groups with one record type
   * send it whatever the command. Groups with subtypes send only the listed commands and otherwise
   * break out to the EXCEPTION_13 after the switch; groups not listed throw the same code from
   * default. The caller counts both cases as a failed record.
   */
  private void dispatchRecord(Record record) throws CommandException {
    switch (record.group()) {
      case SELLER: {
        if (record.command() == CommandType.SELLER_EX00) {
          device.send(new SellerRecord(record));
          return;
        }
        break;
      }
      case ORDER: {
        if (record.command() == CommandType.ORDER_EX00) {
          device.send(new OrderRecord(record));
          return;
        }
        if (record.command() == CommandType.ORDER_EX01) {
          device.send(new OrderExRecord(record));
          return;
        }
        break;
      }
      case TAX_RATES7: {
        device.send(new TaxRatesRecord(record));
        return;
      }
      case EUR_RATE: {
        device.send(new EurRateRecord(record));
        return;
      }
      case OPTIONS: {
        if (record.command() == CommandType.BASIC) {
          device.send(new OptionsRecord(record));
          return;
        }
        if (record.command() == CommandType.OPTIONS_EX) {
          device.send(new OptionsExRecord(record));
          return;
        }
        if (record.command() == CommandType.ALERT) {
          device.send(new AlertRecord(record));
          return;
        }
        if (record.command() == CommandType.CUSTOM_MENU_ITEMS) {
          device.send(new CustomMenuItemsRecord(record));
          return;
        }
        if (record.command() == CommandType.NETWORK_SETTINGS) {
          device.send(new NetworkSettingsRecord(record));
          return;
        }
        if (record.command() == CommandType.NETWORK_SERVICES) {
          device.send(new NetworkServicesRecord(record));
          return;
        }
        if (record.command() == CommandType.FTP_MANAGER_SETTINGS) {
          device.send(new FtpManagerSettingsRecord(record));
          return;
        }
        if (record.command() == CommandType.FTP_MANAGER_SCHEDULE_SETTINGS) {
          device.send(new FtpManagerScheduleRecord(record));
          return;
        }
        if (record.command() == CommandType.FTP_MESSAGE) {
          device.send(new FtpMessageRecord(record));
          return;
        }
        if (record.command() == CommandType.OPTIONS_EX2) {
          device.send(new Options2Record(record));
          return;
        }
        if (record.command() == CommandType.CURRENCY_CHANGE) {
          device.send(new CurrencyChangeRecord(record));
          return;
        }
        if (record.command() == CommandType.CURRENCY_INFO_PRINT_MODE) {
          device.send(new CurrencyPrintModeRecord(record));
          return;
        }
        break;
      }
      case HEADER: {
        if (record.command() == CommandType.BASIC) {
          device.send(new HeaderRecord(record));
          return;
        }
        if (record.command() == CommandType.HEADER_EX) {
          device.send(new HeaderExRecord(record));
          return;
        }
        break;
      }
      case ADVERTISEMENT_TEXT: {
        device.send(new AdvertisementRecord(record));
        return;
      }
      case CASHIER: {
        if (record.command() == CommandType.BASIC) {
          device.send(new CashierRecord(record));
          return;
        }
        if (record.command() == CommandType.CASHIER_EX) {
          device.send(new CashierExRecord(record));
          return;
        }
        if (record.command() == CommandType.ROLE) {
          device.send(new RoleRecord(record));
          return;
        }
        if (record.command() == CommandType.ROLE_EX) {
          device.send(new RoleExRecord(record));
          return;
        }
        break;
      }
      case HALO_TABLE: {
        device.send(new HaloTableRecord(record));
        return;
      }
      case DISCOUNTS: {
        if (record.command() == CommandType.BASIC) {
          device.send(new DiscountsRecord(record));
          return;
        }
        if (record.command() == CommandType.REBATE) {
          device.send(new RebateRecord(record));
          return;
        }
        if (record.command() == CommandType.REBATE_EX) {
          device.send(new RebateExRecord(record));
          return;
        }
        break;
      }
      case LINKED_PLU_CODE: {
        if (record.command() == CommandType.BASIC) {
          device.send(new LinkedPluCodeRecord(record));
          return;
        }
        if (record.command() == CommandType.LINKED_PLU_CODE_EX00) {
          device.send(new LinkedPluCodeExRecord(record));
          return;
        }
        break;
      }
      case PLU_GROUP: {
        if (record.command() == CommandType.BASIC) {
          device.send(new PluGroupRecord(record));
          return;
        }
        if (record.command() == CommandType.PLU_LISTS) {
          device.send(new PluListsRecord(record));
          return;
        }
        if (record.command() == CommandType.PLU_NOTES) {
          device.send(new PluNotesRecord(record));
          return;
        }
        if (record.command() == CommandType.CASHPAY_NOTES) {
          device.send(new CashpayNotesRecord(record));
          return;
        }
        break;
      }
      case PLU: {
        if (record.command() == CommandType.BASIC) {
          device.send(new PluRecord(record));
          return;
        }
        if (record.command() == CommandType.PLU_EX) {
          device.send(new PluExRecord(record));
          return;
        }
        if (record.command() == CommandType.QUANTITY_UNITS) {
          device.send(new QuantityUnitsRecord(record));
          return;
        }
        if (record.command() == CommandType.PLU_LIST_ITEMS) {
          device.send(new PluListItemsRecord(record));
          return;
        }
        if (record.command() == CommandType.PLU_EX03) {
          device.send(new PluEx03Record(record));
          return;
        }
        if (record.command() == CommandType.PLU_EX04) {
          device.send(new PluEx04Record(record));
          return;
        }
        break;
      }
      case DISCOUNT_CARD_DEF: {
        device.send(new DiscountCardRecord(record));
        return;
      }
      case KEYS_CODE: {
        if (record.command() == CommandType.BASIC) {
          device.send(new KeysCodeRecord(record));
          return;
        }
        if (record.command() == CommandType.KEYS_CODE_EX00) {
          device.send(new KeysCodeExRecord(record));
          return;
        }
        if (record.command() == CommandType.KEYS_CODE_EX01) {
          device.send(new KeysCodeEx1Record(record));
          return;
        }
        break;
      }
      case RECEIPT: {
        device.send(new ReceiptRecord(record));
        return;
      }
      case TAX_RATES6: {
        device.send(new TaxRates6Record(record));
        return;
      }
      case CLOCK: {
        device.send(new ClockRecord(record));
        return;
      }
      case TAX_ID__FISCAL_INFO_REPORT: {
        device.send(new TaxIdRecord(record));
        return;
      }
      case ECR_NO: {
        device.send(new EcrNumberRecord(record));
        return;
      }
      case ECR_STATUS_REPORT: {
        device.send(new EcrStatusRecord(record));
        return;
      }
      case PAYMENT: {
        if (record.command() == CommandType.PAYMENT_EX00) {
          device.send(new PaymentFormRecord(record));
          return;
        }
        if (record.command() == CommandType.PAYMENT_EX01) {
          device.send(new PaymentExRecord(record));
          return;
        }
        break;
      }
      case PLU_CHANGE: {
        device.send(new PluChangeRecord(record));
        return;
      }
      case FLAGS_EX: {
        device.send(new FlagsExRecord(record));
        return;
      }
      default:
        // Report-only groups that are absent above end up here, as do any other groups with no
        // handler.
        throw new CommandException(ErrorCode.EXCEPTION_13);
    }

    throw new CommandException(ErrorCode.EXCEPTION_13);
  }

  // niedopasowane podtypy przechodzą do kolejnego przypadku
  private Record fetchRecord(TaskHeader task) throws CommandException  {
    // Chooses a provider from the task's group and command and reads one record from it for
    // DeviceModule.FTP_MANAGER. When the provider stays null, a new Record() is returned without
    // any read; callers stop reading on an EMPTY or last record. Groups absent from the switch
    // throw EXCEPTION_13.
    Provider provider = null;

    switch (task.group()) {
      case SELLER: {
        provider = device.sellerProvider();
        break;
      }
      case ORDER: {
        if (task.command() == CommandType.ORDER_EX00) {
          provider = device.orderEx00Provider();
          break;
        }
        if (task.command() == CommandType.ORDER_EX01) {
          provider = device.orderEx01Provider();
          break;
        }
        // An ORDER task with any other command keeps provider null.
        break;
      }
      case TAX_RATES7: {
        provider = device.taxRates7Provider();
        break;
      }
      case EUR_RATE: {
        provider = device.eurRateProvider();
        break;
      }
      // An unmatched OPTIONS command falls into HEADER, where BASIC has already been ruled out;
      // unless it is HEADER_EX, it falls again and the advertisement-text provider is used.
      case OPTIONS: {
        if (task.command() == CommandType.BASIC) {
          provider = device.optionsProvider();
          break;
        }
        if (task.command() == CommandType.OPTIONS_EX) {
          provider = device.optionsExProvider();
          break;
        }
        if (task.command() == CommandType.ALERT) {
          provider = device.alertProvider();
          break;
        }
        if (task.command() == CommandType.CUSTOM_MENU_ITEMS) {
          provider = device.customMenuItemsProvider();
          break;
        }
        if (task.command() == CommandType.NETWORK_SETTINGS) {
          provider = device.networkSettingsProvider();
          break;
        }
        if (task.command() == CommandType.NETWORK_SERVICES) {
          provider = device.networkServicesProvider();
          break;
        }
        if (task.command() == CommandType.FTP_MANAGER_SETTINGS) {
          provider = device.ftpManagerSettingsProvider();
          break;
        }
        if (task.command() == CommandType.FTP_MANAGER_SCHEDULE_SETTINGS) {
          provider = device.ftpManagerScheduleSettingsProvider();
          break;
        }
        if (task.command() == CommandType.FTP_MESSAGE) {
          provider = device.ftpMessageProvider();
          break;
        }
        if (task.command() == CommandType.OPTIONS_EX2) {
          provider = device.optionsEx2Provider();
          break;
        }
        if (task.command() == CommandType.CURRENCY_CHANGE) {
          provider = device.currencyChangeProvider();
          break;
        }
        if (task.command() == CommandType.CURRENCY_INFO_PRINT_MODE) {
          provider = device.currencyInfoPrintModeProvider();
          break;
        }
      }
      // An unmatched HEADER command falls through to the advertisement-text provider.
      case HEADER: {
        if (task.command() == CommandType.BASIC) {
          provider = device.headerProvider();
          break;
        }
        if (task.command() == CommandType.HEADER_EX) {
          provider = device.headerExProvider();
          break;
        }
      }
      case ADVERTISEMENT_TEXT: {
        provider = device.advertisementTextProvider();
        break;
      }
      case CASHIER: {
        if (task.command() == CommandType.BASIC) {
          provider = device.cashierProvider();
          break;
        }
        if (task.command() == CommandType.CASHIER_EX) {
          provider = device.cashierExProvider();
          break;
        }
        if (task.command() == CommandType.ROLE) {
          provider = device.roleProvider();
          break;
        }
        if (task.command() == CommandType.ROLE_EX) {
          provider = device.roleExProvider();
          break;
        }
        // Unmatched CASHIER commands use the halo-table provider, chosen explicitly here.
        provider = device.haloTableProvider();
        break;
      }
      case HALO_TABLE: {
        provider = device.haloTableProvider();
        break;
      }
      // A DISCOUNTS command other than the three listed falls through the LINKED_PLU_CODE,
      // PLU_GROUP and PLU checks and, if none matches, uses the discount-card provider. Example:
      // PLU_LISTS in a DISCOUNTS task reads from the PLU-lists provider.
      case DISCOUNTS: {
        if (task.command() == CommandType.BASIC) {
          provider = device.discountsProvider();
          break;
        }
        if (task.command() == CommandType.REBATE) {
          provider = device.rebateProvider();
          break;
        }
        if (task.command() == CommandType.REBATE_EX) {
          provider = device.rebateExProvider();
          break;
        }
      }
      case LINKED_PLU_CODE: {
        if (task.command() == CommandType.BASIC) {
          provider = device.linkedPluCodeProvider();
          break;
        }
        if (task.command() == CommandType.LINKED_PLU_CODE_EX00) {
          provider = device.linkedPluCodeExProvider();
          break;
        }
      }
      case PLU_GROUP: {
        if (task.command() == CommandType.BASIC) {
          provider = device.pluGroupProvider();
          break;
        }
        if (task.command() == CommandType.PLU_LISTS) {
          provider = device.pluListsProvider();
          break;
        }
        if (task.command() == CommandType.PLU_NOTES) {
          provider = device.pluNotesProvider();
          break;
        }
        if (task.command() == CommandType.CASHPAY_NOTES) {
          provider = device.cashpayNotesProvider();
          break;
        }
      }
      case PLU: {
        if (task.command() == CommandType.BASIC) {
          provider = device.pluProvider();
          break;
        }
        if (task.command() == CommandType.PLU_EX) {
          provider = device.pluExProvider();
          break;
        }
        if (task.command() == CommandType.QUANTITY_UNITS) {
          provider = device.quantityUnitsProvider();
          break;
        }
        if (task.command() == CommandType.PLU_LIST_ITEMS) {
          provider = device.pluListItemsProvider();
          break;
        }
        if (task.command() == CommandType.PLU_EX03) {
          provider = device.pluEx03Provider();
          break;
        }
        if (task.command() == CommandType.PLU_EX04) {
          provider = device.pluEx04Provider();
          break;
        }
      }
      case DISCOUNT_CARD_DEF: {
        provider = device.discountCardProvider();
        break;
      }
      case KEYS_CODE: {
        if (task.command() == CommandType.BASIC) {
          provider = device.keysCodeProvider();
          break;
        }
        if (task.command() == CommandType.KEYS_CODE_EX00) {
          provider = device.keysCodeEx00Provider();
          break;
        }
        if (task.command() == CommandType.KEYS_CODE_EX01) {
          provider = device.keysCodeEx01Provider();
          break;
        }
        // Unmatched KEYS_CODE commands read from the tax-rates-6 provider.
        provider = device.taxRates6Provider();
        break;
      }
      case RECEIPT: {
        if (task.command() == CommandType.BASIC) {
          provider = device.receiptProvider();
          break;
        }
        if (task.command() == CommandType.RECEIPT_EX00) {
          provider = device.receiptEx00Provider();
          break;
        }
        if (task.command() == CommandType.RECEIPT_EX01) {
          provider = device.receiptEx01Provider();
          break;
        }
        // Unmatched RECEIPT commands also read from the tax-rates-6 provider.
        provider = device.taxRates6Provider();
        break;
      }
      case TAX_RATES6: {
        provider = device.taxRates6Provider();
        break;
      }
      case CLOCK: {
        provider = device.clockProvider();
        break;
      }
      case ECR_NO: {
        provider = device.ecrNoProvider();
        break;
      }
      case ECR_STATUS_REPORT: {
        provider = device.ecrStatusReportProvider();
        break;
      }
      case PAYMENT: {
        if (task.command() == CommandType.PAYMENT_EX00) {
          provider = device.paymentEx00Provider();
          break;
        }
        if (task.command() == CommandType.PAYMENT_EX01) {
          provider = device.paymentEx01Provider();
          break;
        }
        // Unmatched PAYMENT commands read from the flags-ex provider.
        provider = device.flagsExProvider();
        break;
      }
      case FLAGS_EX: {
        provider = device.flagsExProvider();
        break;
      }
      case ECOPY_DATA: {
        provider = device.ecopyDataProvider();
        break;
      }
      // Any command other than SELLER_REP_EX00 falls into the unique-ID-ex report provider.
      case SELLER_REP: {
        if (task.command() == CommandType.SELLER_REP_EX00) {
          provider = device.sellerRepProvider();
          break;
        }
      }
      case UNIQUE_ID_REPORT_EX: {
        provider = device.uniqueIdReportExProvider();
        break;
      }
      case SUMMARY_BY_DATE_REPORT: {
        provider = device.summaryByDateReportProvider();
        break;
      }
      case SUMMARY_BY_NO_REPORT: {
        provider = device.summaryByNoReportProvider();
        break;
      }
      case DEPOSIT_REPORT: {
        provider = device.depositReportProvider();
        break;
      }
      case VERSION_REPORT: {
        provider = device.versionReportProvider();
        break;
      }
      case CASH_REPORT_EX2: {
        provider = device.cashReportEx2Provider();
        break;
      }
      case CASHIER_REPORT_EX2: {
        provider = device.cashierReportEx2Provider();
        break;
      }
      case HOURLY_REPORT: {
        provider = device.hourlyReportProvider();
        break;
      }
      case UNIQUE_ID_REPORT: {
        provider = device.uniqueIdReportProvider();
        break;
      }
      // Unmatched CASHIER_REPORT_EX commands fall through the TAX_ID__FISCAL_INFO_REPORT and
      // CASH_REPORT_EX checks and end at the receipt-old provider. Unmatched
      // TAX_ID__FISCAL_INFO_REPORT commands take the same path from the CASH_REPORT_EX checks
      // onward.
      case CASHIER_REPORT_EX: {
        if (task.command() == CommandType.BASIC) {
          provider = device.cashierReportExProvider();
          break;
        }
        if (task.command() == CommandType.CASHIER_REPORT_EX00) {
          provider = device.cashierReportEx00Provider();
          break;
        }
        if (task.command() == CommandType.CASHIER_REPORT_EX01) {
          provider = device.cashierReportEx01Provider();
          break;
        }
      }
      case TAX_ID__FISCAL_INFO_REPORT: {
        if (task.command() == CommandType.FISCAL_INFO_REPORT_EX00) {
          provider = device.fiscalInfoReportEx00Provider();
          break;
        }
      }
      case CASH_REPORT_EX: {
        if (task.command() == CommandType.BASIC) {
          provider = device.cashReportExProvider();
          break;
        }
        if (task.command() == CommandType.CASH_REPORT_EX00) {
          provider = device.cashReportEx00Provider();
          break;
        }
        if (task.command() == CommandType.CASH_REPORT_EX01) {
          provider = device.cashReportEx01Provider();
          break;
        }
      }
      case RECEIPT_OLD: {
        provider = device.receiptOldProvider();
        break;
      }
      case CASH_REPORT: {
        provider = device.cashReportProvider();
        break;
      }
      case CASHIER_REPORT: {
        provider = device.cashierReportProvider();
        break;
      }
      case PLU_GROUP_REPORT: {
        provider = device.pluGroupReportProvider();
        break;
      }
      case SUMMARY_BY_DATE_REPORT_V2: {
        provider = device.summaryByDateReportV2Provider();
        break;
      }
      case SUMMARY_BY_NO_REPORT_V2: {
        provider = device.summaryByNoReportV2Provider();
        break;
      }
      case PLU_REPORT: {
        provider = device.pluReportProvider();
        break;
      }
      case DEAD_PLU_REPORT: {
        provider = device.deadPluReportProvider();
        break;
      }
      case DAILY_REPORT: {
        provider = device.dailyReportProvider();
        break;
      }
      case LAST_DAILY_REPORT: {
        provider = device.lastDailyReportProvider();
        break;
      }
      case DAILY_REPORTV2: {
        provider = device.dailyReportV2Provider();
        break;
      }
      case LAST_DAILY_REPORTV2: {
        provider = device.lastDailyReportV2Provider();
        break;
      }
      case PERIOD_BY_DATE_REPORT: {
        provider = device.periodByDateReportProvider();
        break;
      }
      case PERIOD_BY_NO_REPORT: {
        provider = device.periodByNoReportProvider();
        break;
      }
      // Unmatched commands here fall into the PERIOD_BY_NO_REPORT_V2 checks and, if those fail
      // too, reach default, so the task throws EXCEPTION_13 instead of reading.
      case PERIOD_BY_DATE_REPORT_V2: {
        if (task.command() == CommandType.BASIC) {
          provider = device.periodByDateReportV2Provider();
          break;
        }
        if (task.command() == CommandType.PERIOD_BY_DATE_REPORT_V2_EX00) {
          provider = device.periodByDateReportV2Ex00Provider();
          break;
        }
        if (task.command() == CommandType.PERIOD_BY_DATE_REPORT_V2_EX01) {
          provider = device.periodByDateReportV2Ex01Provider();
          break;
        }
      }
      // Unmatched commands fall straight into default and throw EXCEPTION_13.
      case PERIOD_BY_NO_REPORT_V2: {
        if (task.command() == CommandType.BASIC) {
          provider = device.periodByNoReportV2Provider();
          break;
        }
        if (task.command() == CommandType.PERIOD_BY_NO_REPORT_V2_EX00) {
          provider = device.periodByNoReportV2Ex00Provider();
          break;
        }
        if (task.command() == CommandType.PERIOD_BY_NO_REPORT_V2_EX01) {
          provider = device.periodByNoReportV2Ex01Provider();
          break;
        }
      }
      default:
        throw new CommandException(ErrorCode.EXCEPTION_13);
    }
    Record record;
    if (provider != null) {
      // Each call reads one record; the report and export loops call again after confirming each
      // non-empty record that is not the last.
      record = provider.read(DeviceModule.FTP_MANAGER);
    } else {
      record = new Record();
    }
    return record;
  }
}
