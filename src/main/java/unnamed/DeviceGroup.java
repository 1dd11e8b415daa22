/*
 * Maps each register data group to the letter that starts its task codes and data lines, and to
 * the extension commands it carries. A command's number is its position in commands, so inserting
 * or reordering entries renumbers every later command of that group. Groups listed without
 * commands get an empty array from the varargs constructor.
 */
package unnamed;

import static unnamed.CommandType.*;

/**
 * Grupy danych kasy. Każda ma swoją literę (pierwszy znak kodu zadania i linii danych) i listę
 * poleceń numerowanych od #00 w podanej kolejności; polecenie BASIC ("--") nie ma numeru.
 */
public enum DeviceGroup {
    /**
     * Letters differ only when case is kept: TAX_RATES7 uses 'j' and EUR_RATE uses 'J', so a
     * lookup by letter must not ignore case.
     */
    SELLER('h', SELLER_EX00),
    ORDER('q', ORDER_EX00, ORDER_EX01),
    TAX_RATES7('j'),
    EUR_RATE('J'),
    ADVERTISEMENT_TEXT('L'),
    HALO_TABLE('a'),
    DISCOUNT_CARD_DEF('b'),
    /**
     * Eleven commands: OPTIONS_EX is #00, ALERT is #01 and CURRENCY_INFO_PRINT_MODE is #10.
     */
    OPTIONS('A', OPTIONS_EX, ALERT, CUSTOM_MENU_ITEMS, NETWORK_SETTINGS, NETWORK_SERVICES,
            FTP_MANAGER_SETTINGS, FTP_MANAGER_SCHEDULE_SETTINGS, FTP_MESSAGE, OPTIONS_EX2,
            CURRENCY_CHANGE, CURRENCY_INFO_PRINT_MODE),
    HEADER('B', HEADER_EX),
    CASHIER('I', CASHIER_EX, ROLE, ROLE_EX),
    DISCOUNTS('G', REBATE, REBATE_EX),
    LINKED_PLU_CODE('H', LINKED_PLU_CODE_EX00),
    PLU_GROUP('P', PLU_LISTS, PLU_NOTES, CASHPAY_NOTES),
    PLU('D', PLU_EX, QUANTITY_UNITS, PLU_LIST_ITEMS, PLU_EX03, PLU_EX04),
    KEYS_CODE('K', KEYS_CODE_EX00, KEYS_CODE_EX01),
    RECEIPT('c', RECEIPT_EX00, RECEIPT_EX01),
    TAX_RATES6('t'),
    CLOCK('C'),
    ECR_NO('N'),
    ECR_STATUS_REPORT('0'),
    FLAGS_EX('F'),
    TAX_ID__FISCAL_INFO_REPORT('u', FISCAL_INFO_REPORT_EX00),
    PAYMENT('%', PAYMENT_EX00, PAYMENT_EX01),
    PLU_CHANGE('v'),
    ECOPY_DATA('e'),
    SELLER_REP('m', SELLER_REP_EX00),
    UNIQUE_ID_REPORT('y'),
    UNIQUE_ID_REPORT_EX('z'),
    SUMMARY_BY_DATE_REPORT('w'),
    SUMMARY_BY_DATE_REPORT_V2('Y'),
    SUMMARY_BY_NO_REPORT('x'),
    SUMMARY_BY_NO_REPORT_V2('Z'),
    DEPOSIT_REPORT('$'),
    VERSION_REPORT('V'),
    CASH_REPORT('s'),
    CASH_REPORT_EX('o', CASH_REPORT_EX00, CASH_REPORT_EX01),
    CASH_REPORT_EX2('g'),
    CASHIER_REPORT('&'),
    CASHIER_REPORT_EX('n', CASHIER_REPORT_EX00, CASHIER_REPORT_EX01),
    CASHIER_REPORT_EX2('T'),
    HOURLY_REPORT('X'),
    RECEIPT_OLD('r'),
    PLU_GROUP_REPORT('W'),
    PLU_REPORT('U'),
    DEAD_PLU_REPORT('d'),
    DAILY_REPORT('M'),
    LAST_DAILY_REPORT('f'),
    DAILY_REPORTV2('R'),
    LAST_DAILY_REPORTV2('O'),
    PERIOD_BY_DATE_REPORT('l'),
    PERIOD_BY_NO_REPORT('p'),
    PERIOD_BY_DATE_REPORT_V2('k', PERIOD_BY_DATE_REPORT_V2_EX00, PERIOD_BY_DATE_REPORT_V2_EX01),
    PERIOD_BY_NO_REPORT_V2('E', PERIOD_BY_NO_REPORT_V2_EX00, PERIOD_BY_NO_REPORT_V2_EX01);

    /**
     * Unique among all groups when case is kept; non-letters such as '0', '%', '$' and '&' also
     * serve.
     */
    final char letter;
    final CommandType[] commands;

    DeviceGroup(char letter, CommandType... commands) {
        this.letter = letter;
        this.commands = commands;
    }
}
