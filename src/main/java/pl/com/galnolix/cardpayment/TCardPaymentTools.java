package pl.com.galnolix.cardpayment;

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
        throw new UnsupportedOperationException("wydruk potwierdzeń przez drukarkę płatności kartą");
    }

    /** Potwierdzenie w układzie domyślnym; afterApproval: wydruk po zatwierdzeniu płatności. */
    public static void print(PRINT_TYPE type, ICardPaymentPrinter printer, IEFTPrintableData data, boolean afterApproval) throws ECardPaymentPrinterException {
        throw new UnsupportedOperationException("wydruk potwierdzeń przez drukarkę płatności kartą");
    }
}
