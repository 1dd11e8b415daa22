// Zastępuje kasę fiskalną, która wymienia dane z programem przez serwer FTP.
package unnamed;

import static unnamed.CommandType.*;
import static unnamed.DeviceGroup.*;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Kasa zastępcza: trzyma zaprogramowane linie w tabelach (grupa, polecenie) pod kluczem z pierwszego
 * pola, oddaje je rekord po rekordzie, liczy raport PLU i raport grup z tego, co trzyma, i ma własny
 * zegar. Linia zegara (C) ustawia zegar, linia zmiany ceny (v;PLU;cena) zmienia cenę towaru.
 * Pozostałych raportów kasa zastępcza nie ma (błąd 13).
 */
public class CashRegister implements DeviceConnection {

    private final Map<String, Map<String, String>> tables = new HashMap<>();
    private final Provider unsupported = module -> {
        throw new CommandException(ErrorCode.EXCEPTION_13);
    };
    /**
     * The device clock is only an offset from the host clock, so it keeps advancing with the host
     * and is lost when this object is discarded.
     */
    private long clockOffset = 0;
    private int cursor = 0;

    @Override
    public Date getDeviceTime() {
        return new Date(System.currentTimeMillis() + clockOffset);
    }

    @Override
    public void setTime(Date time) {
        clockOffset = time.getTime() - System.currentTimeMillis();
    }

    @Override
    public void beginTask(TaskHeader task) {
        // The task header is ignored. Starting a task only rewinds the single read cursor, which
        // all providers share, so every table is read from that same position.
        cursor = 0;
    }

    @Override
    public void confirmRecord() {
        cursor++;
    }

    @Override
    public void program(ProgramLine line) throws CommandException {
        store(new Record(line.text(), true));
    }

    @Override
    public void send(OutRecord record) throws CommandException {
        store(record.source());
    }

    /** PLU: D;numer;nazwa;cena;grupa. Zmiana ceny: v;numer;cena. Zegar: C;yyyyMMddHHmm. */
    private void store(Record record) throws CommandException {
        DeviceGroup group = record.group();
        CommandType command = record.command();
        String[] fields = record.data().split(";", -1);
        if (fields.length < (group == PLU && command == BASIC ? 5 : group == PLU_CHANGE ? 3 : 2)) {
            throw new CommandException(ErrorCode.EXCEPTION_13);
        }
        if (group == CLOCK) {
            try {
                setTime(timeFormat().parse(fields[1]));
            } catch (ParseException e) {
                throw new CommandException(ErrorCode.EXCEPTION_13);
            }
        } else if (group == PLU_CHANGE) {
            // A price change for a PLU number that was never programmed fails with error 13; it
            // does not create the item.
            String plu = rows(PLU, BASIC).get(fields[1]);
            if (plu == null) {
                throw new CommandException(ErrorCode.EXCEPTION_13);
            }
            String[] pluFields = plu.split(";", -1);
            pluFields[3] = fields[2];
            rows(PLU, BASIC).put(fields[1], String.join(";", pluFields));
        } else {
            rows(group, command).put(fields[1], record.data());
        }
    }

    private Map<String, String> rows(DeviceGroup group, CommandType command) {
        // Each table is keyed by group and command joined with a slash, and it keeps insertion
        // order. Reprogramming an existing key replaces its line but keeps its original place in
        // the read order.
        return tables.computeIfAbsent(group + "/" + command, key -> new LinkedHashMap<>());
    }

    private static DateFormat timeFormat() {
        DateFormat format = new SimpleDateFormat("yyyyMMddHHmm");
        format.setLenient(false);
        return format;
    }

    /** Dla każdego PLU: U;numer;nazwa;cena. */
    private List<String> pluReport() {
        List<String> lines = new ArrayList<>();
        for (String plu : rows(PLU, BASIC).values()) {
            String[] fields = plu.split(";", -1);
            lines.add(PLU_REPORT.letter + ";" + fields[1] + ";" + fields[2] + ";" + fields[3]);
        }
        return lines;
    }

    /** Dla każdej grupy towarowej: W;numer grupy;liczba jej PLU. */
    private List<String> pluGroupReport() {
        List<String> lines = new ArrayList<>();
        for (String number : rows(PLU_GROUP, BASIC).keySet()) {
            long count = rows(PLU, BASIC).values().stream()
                    .filter(plu -> plu.split(";", -1)[4].equals(number)).count();
            lines.add(PLU_GROUP_REPORT.letter + ";" + number + ";" + count);
        }
        return lines;
    }

    private Provider table(DeviceGroup group, CommandType command) {
        return lines(() -> new ArrayList<>(rows(group, command).values()));
    }

    /** Bieżący rekord listy; za ostatnim rekordem rekord pusty. */
    private Provider lines(Supplier<List<String>> source) {
        return module -> {
            List<String> lines = source.get();
            // The source list is rebuilt on every call, so records stored in the middle of a read
            // shift what the cursor points at.
            return cursor < lines.size() ? new Record(lines.get(cursor), cursor == lines.size() - 1) : new Record();
        };
    }

    @Override
    public Provider sellerProvider() {
        return table(SELLER, SELLER_EX00);
    }

    @Override
    public Provider orderEx00Provider() {
        return table(ORDER, ORDER_EX00);
    }

    @Override
    public Provider orderEx01Provider() {
        return table(ORDER, ORDER_EX01);
    }

    @Override
    public Provider taxRates7Provider() {
        return table(TAX_RATES7, BASIC);
    }

    @Override
    public Provider eurRateProvider() {
        return table(EUR_RATE, BASIC);
    }

    @Override
    public Provider optionsProvider() {
        return table(OPTIONS, BASIC);
    }

    @Override
    public Provider optionsExProvider() {
        return table(OPTIONS, OPTIONS_EX);
    }

    @Override
    public Provider alertProvider() {
        return table(OPTIONS, ALERT);
    }

    @Override
    public Provider customMenuItemsProvider() {
        return table(OPTIONS, CUSTOM_MENU_ITEMS);
    }

    @Override
    public Provider networkSettingsProvider() {
        return table(OPTIONS, NETWORK_SETTINGS);
    }

    @Override
    public Provider networkServicesProvider() {
        return table(OPTIONS, NETWORK_SERVICES);
    }

    @Override
    public Provider ftpManagerSettingsProvider() {
        return table(OPTIONS, FTP_MANAGER_SETTINGS);
    }

    @Override
    public Provider ftpManagerScheduleSettingsProvider() {
        return table(OPTIONS, FTP_MANAGER_SCHEDULE_SETTINGS);
    }

    @Override
    public Provider ftpMessageProvider() {
        return table(OPTIONS, FTP_MESSAGE);
    }

    @Override
    public Provider optionsEx2Provider() {
        return table(OPTIONS, OPTIONS_EX2);
    }

    @Override
    public Provider currencyChangeProvider() {
        return table(OPTIONS, CURRENCY_CHANGE);
    }

    @Override
    public Provider currencyInfoPrintModeProvider() {
        return table(OPTIONS, CURRENCY_INFO_PRINT_MODE);
    }

    @Override
    public Provider headerProvider() {
        return table(HEADER, BASIC);
    }

    @Override
    public Provider headerExProvider() {
        return table(HEADER, HEADER_EX);
    }

    @Override
    public Provider advertisementTextProvider() {
        return table(ADVERTISEMENT_TEXT, BASIC);
    }

    @Override
    public Provider cashierProvider() {
        return table(CASHIER, BASIC);
    }

    @Override
    public Provider cashierExProvider() {
        return table(CASHIER, CASHIER_EX);
    }

    @Override
    public Provider roleProvider() {
        return table(CASHIER, ROLE);
    }

    @Override
    public Provider roleExProvider() {
        return table(CASHIER, ROLE_EX);
    }

    @Override
    public Provider haloTableProvider() {
        return table(HALO_TABLE, BASIC);
    }

    @Override
    public Provider discountsProvider() {
        return table(DISCOUNTS, BASIC);
    }

    @Override
    public Provider rebateProvider() {
        return table(DISCOUNTS, REBATE);
    }

    @Override
    public Provider rebateExProvider() {
        return table(DISCOUNTS, REBATE_EX);
    }

    @Override
    public Provider linkedPluCodeProvider() {
        return table(LINKED_PLU_CODE, BASIC);
    }

    @Override
    public Provider linkedPluCodeExProvider() {
        return table(LINKED_PLU_CODE, LINKED_PLU_CODE_EX00);
    }

    @Override
    public Provider pluGroupProvider() {
        return table(PLU_GROUP, BASIC);
    }

    @Override
    public Provider pluListsProvider() {
        return table(PLU_GROUP, PLU_LISTS);
    }

    @Override
    public Provider pluNotesProvider() {
        return table(PLU_GROUP, PLU_NOTES);
    }

    @Override
    public Provider cashpayNotesProvider() {
        return table(PLU_GROUP, CASHPAY_NOTES);
    }

    @Override
    public Provider pluProvider() {
        return table(PLU, BASIC);
    }

    @Override
    public Provider pluExProvider() {
        return table(PLU, PLU_EX);
    }

    @Override
    public Provider quantityUnitsProvider() {
        return table(PLU, QUANTITY_UNITS);
    }

    @Override
    public Provider pluListItemsProvider() {
        return table(PLU, PLU_LIST_ITEMS);
    }

    @Override
    public Provider pluEx03Provider() {
        return table(PLU, PLU_EX03);
    }

    @Override
    public Provider pluEx04Provider() {
        return table(PLU, PLU_EX04);
    }

    @Override
    public Provider discountCardProvider() {
        return table(DISCOUNT_CARD_DEF, BASIC);
    }

    @Override
    public Provider keysCodeProvider() {
        return table(KEYS_CODE, BASIC);
    }

    @Override
    public Provider keysCodeEx00Provider() {
        return table(KEYS_CODE, KEYS_CODE_EX00);
    }

    @Override
    public Provider keysCodeEx01Provider() {
        return table(KEYS_CODE, KEYS_CODE_EX01);
    }

    @Override
    public Provider taxRates6Provider() {
        return table(TAX_RATES6, BASIC);
    }

    @Override
    public Provider receiptProvider() {
        return table(RECEIPT, BASIC);
    }

    @Override
    public Provider receiptEx00Provider() {
        return table(RECEIPT, RECEIPT_EX00);
    }

    @Override
    public Provider receiptEx01Provider() {
        return table(RECEIPT, RECEIPT_EX01);
    }

    @Override
    public Provider hourlyReportProvider() {
        return unsupported;
    }

    @Override
    public Provider clockProvider() {
        return lines(() -> List.of(CLOCK.letter + ";" + timeFormat().format(getDeviceTime())));
    }

    @Override
    public Provider ecrNoProvider() {
        return table(ECR_NO, BASIC);
    }

    @Override
    public Provider ecrStatusReportProvider() {
        return table(ECR_STATUS_REPORT, BASIC);
    }

    @Override
    public Provider paymentEx00Provider() {
        return table(PAYMENT, PAYMENT_EX00);
    }

    @Override
    public Provider paymentEx01Provider() {
        return table(PAYMENT, PAYMENT_EX01);
    }

    @Override
    public Provider flagsExProvider() {
        return table(FLAGS_EX, BASIC);
    }

    @Override
    public Provider ecopyDataProvider() {
        return unsupported;
    }

    @Override
    public Provider sellerRepProvider() {
        return unsupported;
    }

    @Override
    public Provider uniqueIdReportExProvider() {
        return unsupported;
    }

    @Override
    public Provider summaryByDateReportProvider() {
        return unsupported;
    }

    @Override
    public Provider summaryByNoReportProvider() {
        return unsupported;
    }

    @Override
    public Provider depositReportProvider() {
        return unsupported;
    }

    @Override
    public Provider versionReportProvider() {
        return unsupported;
    }

    @Override
    public Provider cashReportEx2Provider() {
        return unsupported;
    }

    @Override
    public Provider cashierReportEx2Provider() {
        return unsupported;
    }

    @Override
    public Provider uniqueIdReportProvider() {
        return unsupported;
    }

    @Override
    public Provider cashierReportExProvider() {
        return unsupported;
    }

    @Override
    public Provider cashierReportEx00Provider() {
        return unsupported;
    }

    @Override
    public Provider cashierReportEx01Provider() {
        return unsupported;
    }

    @Override
    public Provider fiscalInfoReportEx00Provider() {
        return unsupported;
    }

    @Override
    public Provider cashReportExProvider() {
        return unsupported;
    }

    @Override
    public Provider cashReportEx00Provider() {
        return unsupported;
    }

    @Override
    public Provider cashReportEx01Provider() {
        return unsupported;
    }

    @Override
    public Provider receiptOldProvider() {
        return unsupported;
    }

    @Override
    public Provider cashReportProvider() {
        return unsupported;
    }

    @Override
    public Provider cashierReportProvider() {
        return unsupported;
    }

    @Override
    public Provider pluGroupReportProvider() {
        return lines(this::pluGroupReport);
    }

    @Override
    public Provider summaryByDateReportV2Provider() {
        return unsupported;
    }

    @Override
    public Provider summaryByNoReportV2Provider() {
        return unsupported;
    }

    @Override
    public Provider pluReportProvider() {
        return lines(this::pluReport);
    }

    @Override
    public Provider deadPluReportProvider() {
        return unsupported;
    }

    @Override
    public Provider dailyReportProvider() {
        return unsupported;
    }

    @Override
    public Provider lastDailyReportProvider() {
        return unsupported;
    }

    @Override
    public Provider dailyReportV2Provider() {
        return unsupported;
    }

    @Override
    public Provider lastDailyReportV2Provider() {
        return unsupported;
    }

    @Override
    public Provider periodByDateReportProvider() {
        return unsupported;
    }

    @Override
    public Provider periodByNoReportProvider() {
        return unsupported;
    }

    @Override
    public Provider periodByDateReportV2Provider() {
        return unsupported;
    }

    @Override
    public Provider periodByDateReportV2Ex00Provider() {
        return unsupported;
    }

    @Override
    public Provider periodByDateReportV2Ex01Provider() {
        return unsupported;
    }

    @Override
    public Provider periodByNoReportV2Provider() {
        return unsupported;
    }

    @Override
    public Provider periodByNoReportV2Ex00Provider() {
        return unsupported;
    }

    @Override
    public Provider periodByNoReportV2Ex01Provider() {
        return unsupported;
    }
}
