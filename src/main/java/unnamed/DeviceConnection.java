/*
 * Declares what a data-exchange session needs from the register: reading and setting its clock,
 * sending records and programming lines, and walking tables and reports record by record. The
 * caller drives each read, opening it with beginTask and stepping on with confirmRecord, while the
 * long list of accessors hands out one Provider per named group or extension. Only the clock read
 * reports failure as SessionException; the five other commands report CommandException.
 */
package unnamed;

import java.util.Date;

/**
 * Kasa, z którą program wymienia dane przez serwer FTP: zegar, zapis rekordów i linii
 * programowania oraz odczyt tabel i raportów rekord po rekordzie. Odczyt zaczyna beginTask,
 * a confirmRecord przechodzi do następnego rekordu.
 */
public interface DeviceConnection {

    /**
     * The register's current time; a failure here comes out as SessionException rather than
     * CommandException.
     */
    Date getDeviceTime() throws SessionException;

    void setTime(Date time) throws CommandException;

    /**
     * Must come before the first confirmRecord of a read; the header chooses which group and
     * command are read.
     */
    void beginTask(TaskHeader task) throws CommandException;

    /**
     * Called after each record has been taken in, so the read moves on to the next record of the
     * task opened by beginTask.
     */
    void confirmRecord() throws CommandException;

    /**
     * Writes one programming line, whereas send writes a whole data record.
     */
    void program(ProgramLine line) throws CommandException;

    void send(OutRecord record) throws CommandException;

    /**
     * Accessors are named after DeviceGroup entries and their extension commands; for example, the
     * OPTIONS group with OPTIONS_EX matches optionsProvider and optionsExProvider. The interface
     * fixes no call order among them.
     */
    Provider sellerProvider();
    Provider orderEx00Provider();
    Provider orderEx01Provider();
    Provider taxRates7Provider();
    Provider eurRateProvider();
    Provider optionsProvider();
    Provider optionsExProvider();
    Provider alertProvider();
    Provider customMenuItemsProvider();
    Provider networkSettingsProvider();
    Provider networkServicesProvider();
    Provider ftpManagerSettingsProvider();
    Provider ftpManagerScheduleSettingsProvider();
    Provider ftpMessageProvider();
    Provider optionsEx2Provider();
    Provider currencyChangeProvider();
    Provider currencyInfoPrintModeProvider();
    Provider headerProvider();
    Provider headerExProvider();
    Provider advertisementTextProvider();
    Provider cashierProvider();
    Provider cashierExProvider();
    Provider roleProvider();
    Provider roleExProvider();
    Provider haloTableProvider();
    Provider discountsProvider();
    Provider rebateProvider();
    Provider rebateExProvider();
    Provider linkedPluCodeProvider();
    Provider linkedPluCodeExProvider();
    Provider pluGroupProvider();
    Provider pluListsProvider();
    Provider pluNotesProvider();
    Provider cashpayNotesProvider();
    Provider pluProvider();
    Provider pluExProvider();
    Provider quantityUnitsProvider();
    Provider pluListItemsProvider();
    Provider pluEx03Provider();
    Provider pluEx04Provider();
    Provider discountCardProvider();
    Provider keysCodeProvider();
    Provider keysCodeEx00Provider();
    Provider keysCodeEx01Provider();
    Provider taxRates6Provider();
    Provider receiptProvider();
    Provider receiptEx00Provider();
    Provider receiptEx01Provider();
    Provider hourlyReportProvider();
    Provider clockProvider();
    Provider ecrNoProvider();
    Provider ecrStatusReportProvider();
    Provider paymentEx00Provider();
    Provider paymentEx01Provider();
    Provider flagsExProvider();
    Provider ecopyDataProvider();
    Provider sellerRepProvider();
    Provider uniqueIdReportExProvider();
    Provider summaryByDateReportProvider();
    Provider summaryByNoReportProvider();
    Provider depositReportProvider();
    Provider versionReportProvider();
    Provider cashReportEx2Provider();
    Provider cashierReportEx2Provider();
    Provider uniqueIdReportProvider();
    Provider cashierReportExProvider();
    Provider cashierReportEx00Provider();
    Provider cashierReportEx01Provider();
    Provider fiscalInfoReportEx00Provider();
    Provider cashReportExProvider();
    Provider cashReportEx00Provider();
    Provider cashReportEx01Provider();
    Provider receiptOldProvider();
    Provider cashReportProvider();
    Provider cashierReportProvider();
    Provider pluGroupReportProvider();
    Provider summaryByDateReportV2Provider();
    Provider summaryByNoReportV2Provider();
    Provider pluReportProvider();
    Provider deadPluReportProvider();
    Provider dailyReportProvider();
    Provider lastDailyReportProvider();
    Provider dailyReportV2Provider();
    Provider lastDailyReportV2Provider();
    Provider periodByDateReportProvider();
    Provider periodByNoReportProvider();
    Provider periodByDateReportV2Provider();
    Provider periodByDateReportV2Ex00Provider();
    Provider periodByDateReportV2Ex01Provider();
    Provider periodByNoReportV2Provider();
    Provider periodByNoReportV2Ex00Provider();
    Provider periodByNoReportV2Ex01Provider();
}
