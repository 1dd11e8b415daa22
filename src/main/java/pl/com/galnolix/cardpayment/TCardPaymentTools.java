package pl.com.galnolix.cardpayment;

import java.util.ArrayList;
import java.util.List;

import pl.com.galnolix.cardpayment.ICardPaymentPrinter.IEFTPrintableData;
import pl.com.galnolix.cardpayment.ICardPaymentPrinter.PRINT_TYPE;
import unnamed.ConfigSection;

/**
 * Wydruk potwierdzeń płatności kartą.
 */
public final class TCardPaymentTools {

    private TCardPaymentTools() {
    }

    /** Potwierdzenie według profilu drukarki i ustawień paragonu. */
    public static void print(String printerProfile, PRINT_TYPE type, ICardPaymentPrinter printer, ConfigSection receiptSettings, IEFTPrintableData data,
            ICardPaymentVisualEditorListener listener) throws ECardPaymentPrinterException {
        // The profile, receipt settings and listener play no part here. The default layout is
        // always used and treated as printed after approval.
        print(type, printer, data, true);
    }

    /**
     * Potwierdzenie w układzie domyślnym; afterApproval: wydruk po zatwierdzeniu płatności, więc
     * potwierdzenie do podpisu jest kopią dla posiadacza karty, bez miejsca na podpis.
     */
    public static void print(PRINT_TYPE type, ICardPaymentPrinter printer, IEFTPrintableData data, boolean afterApproval) throws ECardPaymentPrinterException {
        List<String> lines = new ArrayList<String>();
        lines.add(switch (type) {
        case PIN -> "Potwierdzenie płatności kartą - PIN";
        case SIGNATURE -> "Potwierdzenie płatności kartą - podpis";
        case NON_APPROVAL -> "Potwierdzenie płatności kartą";
        case CANCEL -> "Transakcja kartą anulowana";
        case DECLINE -> "Transakcja kartą odrzucona - ODMOWA";
        case ERROR -> "Błąd transakcji kartą";
        });
        lines.addAll(data.getLines());
        // Only SIGNATURE gets a closing line, either a copy note or a signature field, depending
        // on afterApproval.
        if (type == PRINT_TYPE.SIGNATURE) {
            lines.add(afterApproval ? "Kopia dla posiadacza karty" : "Podpis posiadacza karty: .....................");
        }
        printer.print(lines);
    }
}
