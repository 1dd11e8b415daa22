/*
 * Formats bill receipts and prepaid receipts as lists of text lines and sends them to the
 * application's printer. Both print methods start from header(), which gives the title, the shop
 * line and the date. They then add their own labelled lines, and finish through the private
 * print(), which appends the receipt's free text and hands the lines over as one document.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;

import pl.com.galnolix.pcpos7.application.main.AppContext;

/** Prints bill and prepaid receipts as documents of the station's fiscal printer. */
class ReceiptPrintout implements ReceiptPrinter {

    @Override
    public void print(DetailsInfo details, boolean duplicate) throws PrintException {
        List<String> lines = header("Moje Rachunki - pokwitowanie", duplicate, details.getShopInfo(), details.getPrintDate());
        lines.add("Kasjer: " + details.getOrderId() + "  Stanowisko: " + details.getOrderNote());
        lines.add("Transakcja: " + details.getAmount() + "/" + details.getFee());
        lines.add("Odbiorca: " + details.getMerchantAddress());
        lines.add("Adres: " + details.getCardIssuer());
        lines.add("Rachunek: " + details.getMaskedNumber());
        // The due-date line is added only when a created date exists. Without that check, format()
        // would throw on null.
        if (details.getCreatedDate() != null) {
            lines.add("Termin płatności: " + format(details.getCreatedDate(), "yyyy-MM-dd"));
        }
        // Each amount is formatted with pattern "0.00", so 5 prints as "5.00".
        lines.add("Kwota: " + details.getFeeItem().format("0.00"));
        lines.add("Odsetki: " + details.getTotalItem().format("0.00"));
        lines.add("Opłata: " + details.getBalanceItem().format("0.00"));
        lines.add("Razem: " + details.getTotalFee().format("0.00") + " zł");
        print(lines, details.getReceiptText());
    }

    @Override
    public void print(Receipt receipt, boolean duplicate) throws PrintException {
        // The receipt must be PrepaidData, or the cast throws ClassCastException.
        PrepaidData data = (PrepaidData) receipt;
        String title = data.getPaymentKind() == AcceptMode.ACCEPT_TELEKOD ? "Moje doładowania - TELEKOD" : "Moje doładowania - pokwitowanie";
        List<String> lines = header(title, duplicate, data.getShopInfo(), data.getCreatedDate());
        if (data.getLogo() != null) {
            // Index 1 places the logo marker right after the title and before the shop line.
            lines.add(1, "[logo]");
        }
        lines.add("Kasjer: " + data.getCardNumber() + "  Stanowisko: " + data.getShopCity());
        lines.add("Produkt: " + data.getFooterPrimary());
        lines.add("Wystawca: " + data.getIssuer());
        lines.add("Numer: " + data.getMaskedNumber());
        // The TELEKOD line appears only for non-empty text. The value must be non-null, because
        // length() is called on it.
        if (data.getCardHolder().length() != 0) {
            lines.add("TELEKOD: " + data.getCardHolder());
        }
        lines.add("Kwota: " + data.getAmountTotal().format("0.00") + " zł");
        lines.add("Opłata: " + data.getFeeText());
        if (data.getBalance().length() != 0) {
            lines.add("Saldo: " + data.getBalance());
        }
        lines.add("Do zapłaty: " + data.getFooterSecondary() + " zł");
        print(lines, data.getReceiptText());
    }

    /**
     * The fixed List.of result is copied into an ArrayList, because both callers go on to add
     * lines to it.
     */
    private static List<String> header(String title, boolean duplicate, ShopInfo shop, GregorianCalendar date) {
        return new ArrayList<>(List.of(duplicate ? title + " (DUPLIKAT)" : title, shop.getName() + ", " + shop.getCity(),
                "Data: " + format(date, "yyyy-MM-dd HH:mm")));
    }

    /**
     * A new SimpleDateFormat is made per call with the default locale and time zone. For example,
     * "yyyy-MM-dd HH:mm" gives text such as "2024-01-05 14:30".
     */
    private static String format(GregorianCalendar date, String pattern) {
        return new SimpleDateFormat(pattern).format(date.getTime());
    }

    private static void print(List<String> lines, String receiptText) throws PrintException {
        // Empty receipt text adds no lines. Otherwise each "\n"-separated piece becomes one line,
        // so "a\nb" adds two lines.
        if (receiptText.length() != 0) {
            lines.addAll(Arrays.asList(receiptText.split("\n")));
        }
        // The lines are fixed into an array before printing, and the lambda handed to the printer
        // returns that array.
        String[] document = lines.toArray(new String[0]);
        AppContext.getPrinter().print(() -> document);
    }
}
