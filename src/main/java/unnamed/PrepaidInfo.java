/*
 * Holds one printable view of a prepaid or code-based payment. It takes dates, receipt lines,
 * amounts and card data from a PrepaidSource, and the shop and footer texts from constructor
 * arguments. Everything is computed once in the constructor, and the getters only return stored
 * values, apart from getLogo, which loads an image on every call. The omitReceipt flag both
 * empties the receipt text and hides the card holder's name.
 */
package unnamed;

import java.awt.Image;
import java.util.GregorianCalendar;

import javax.swing.ImageIcon;

class PrepaidInfo implements PrepaidData {
    private final String cardNumber;
    private final String cardHolder;
    private final GregorianCalendar createdDate;
    private final GregorianCalendar printDate;
    private final AcceptMode paymentKind;
    private final String receiptText;
    private final String operatorName;
    private final int count;
    private final String balance;
    private final String footer;
    private final String issuer;
    private final String shopCity;
    private final String feeText;
    private final String extraText;
    private final Decimal amountTotal;
    private final String maskedNumber;
    private final ShopInfo shopInfo;
    private final String footerPrimary;
    private final String footerSecondary;

    public PrepaidInfo(boolean omitReceipt, PrepaidSource source, String cardNumber, int count, String shopCity, ShopInfo merchantInfo, String footerPrimary, String footerSecondary) {
        this.footerPrimary = footerPrimary;
        this.footerSecondary = footerSecondary;
        this.cardNumber = cardNumber;
        // The calendars are kept as the source returns them, with no clone, unlike in
        // PaymentDetails.
        createdDate = source.getCreatedDate();
        printDate = source.getPrintDate();
        // A missing print date selects ACCEPT_PREPAID, and any print date selects ACCEPT_TELEKOD.
        if (printDate == null) {
            paymentKind = AcceptMode.ACCEPT_PREPAID;
        } else {
            paymentKind = AcceptMode.ACCEPT_TELEKOD;
        }

        if (!omitReceipt) {
            StringBuilder receiptBuilder = new StringBuilder();
            String[] lines = source.getReceiptLines();

            // Lines are joined with a single newline, unlike the blank line used in
            // PaymentDetails, and trailing newlines are then stripped.
            for (String line : lines) {
                receiptBuilder.append(line);
                receiptBuilder.append("\n");
            }

            while (receiptBuilder.length() > 0 && receiptBuilder.charAt(receiptBuilder.length() - 1) == '\n') {
                receiptBuilder.deleteCharAt(receiptBuilder.length() - 1);
            }

            // A non-empty receipt note follows after a blank line: lines A and B with note N give
            // "A\nB\n\nN", and with no lines the text starts with the two newlines.
            if (source.getReceiptNote().length() > 0) {
                receiptBuilder.append("\n\n");
                receiptBuilder.append(source.getReceiptNote());
            }

            // "$n" is expanded last, so it also applies inside the note.
            receiptText = receiptBuilder.toString().replace("$n", "\n");
        } else {
            receiptText = "";
        }

        this.count = count;
        // balance and feeText are stored as text through String.valueOf, while amountTotal stays a
        // Decimal.
        balance = String.valueOf(source.getBalance());
        issuer = source.getIssuer();
        this.shopCity = shopCity;
        shopInfo = merchantInfo;
        feeText = String.valueOf(source.getFee());
        extraText = "";
        footer = "";
        operatorName = "";
        // The amount is copied and then converted with DecimalField.FACTOR and 2, and the result
        // is what getAmountTotal returns.
        amountTotal = DecimalField.copyOf(source.getAmount()).convert(DecimalField.FACTOR, 2);
        maskedNumber = formatCardNumber(source.getCardNumber());
        if (omitReceipt) {
            // Only reveal whether a card holder is present
            if (source.getCardHolder().length() > 0) {
                // Any non-empty holder becomes the fixed string "????????", whatever its length.
                cardHolder = "????????";
            } else {
                cardHolder = "";
            }
        } else {
            cardHolder = source.getCardHolder();
        }
    }

    // Splits the number into groups of four separated by dashes
    private String formatCardNumber(String cardNumber) {
        StringBuilder formattedNumber = new StringBuilder();
        int i = 0;

        // Same grouping as in PaymentDetails: "12345678" becomes "1234-5678", with no trailing
        // dash.
        while (i < cardNumber.length()) {
            if (i != 0 && i % 4 == 0) {
                formattedNumber.append('-');
            }
            formattedNumber.append(cardNumber.charAt(i));
            ++i;
        }

        return formattedNumber.toString();
    }

    @Override
    public String getCardNumber() {
        return cardNumber;
    }

    @Override
    public String getCardHolder() {
        return cardHolder;
    }

    @Override
    public GregorianCalendar getCreatedDate() {
        return createdDate;
    }

    @Override
    public GregorianCalendar getPrintDate() {
        return printDate;
    }

    @Override
    public AcceptMode getPaymentKind() {
        return paymentKind;
    }

    @Override
    public String getReceiptText() {
        return receiptText;
    }

    @Override
    public String getOperatorName() {
        return operatorName;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public String getBalance() {
        return balance;
    }

    @Override
    public String getFooter() {
        return footer;
    }

    @Override
    public String getIssuer() {
        return issuer;
    }

    @Override
    public String getShopCity() {
        return shopCity;
    }

    @Override
    public String getFeeText() {
        return feeText;
    }

    @Override
    public String getExtraText() {
        return extraText;
    }

    @Override
    public Decimal getAmountTotal() {
        return amountTotal;
    }

    @Override
    public String getMaskedNumber() {
        return maskedNumber;
    }

    @Override
    public ShopInfo getShopInfo() {
        return shopInfo;
    }

    @Override
    public String getFooterPrimary() {
        return footerPrimary;
    }

    @Override
    public String getFooterSecondary() {
        return footerSecondary;
    }

    @Override
    public Image getLogo() {
        // A new ImageIcon is built on each call, and any Throwable, such as from a missing
        // resource, yields null, so callers must handle a null logo.
        try {
            return (new ImageIcon(PrepaidInfo.class.getResource("/pl/com/galnolix/prepaid/devices/billbird/via_moje_prn_pixel.png"))).getImage();
        } catch (Throwable ignore) {
            return null;
        }
    }
}
