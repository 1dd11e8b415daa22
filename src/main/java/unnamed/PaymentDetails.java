/*
 * Holds one printable view of a bill payment, filled once in a constructor from either a live
 * transaction plus its PaymentInput or a decoded PaymentRecord, and then read through the
 * DetailsInfo getters. Both constructors copy dates, strings and Decimal values into final fields
 * and turn the card number into dash-separated groups. Unless omitReceipt is set, they also join
 * the receipt lines into one text. Only the record constructor appends footer text, built by
 * buildReceiptText from the hasFooter, receiptFooter and shopInfo values it has already stored, so
 * those assignments must come before the receipt is built. Some getters return a differently named
 * field, and the comments on them say which.
 */
package unnamed;

import java.util.GregorianCalendar;

class PaymentDetails implements DetailsInfo {
    private final GregorianCalendar createdDate;
    private final GregorianCalendar printDate;
    private final String cardNumber;
    private final String cardIssuer;
    private final String cardHolder;
    private final String merchantAddress;
    private final String receiptText;
    private final int amount;
    private final int fee;
    private final Decimal totalFee;
    private final Decimal feeItem;
    private final Decimal balanceItem;
    private final Decimal totalItem;
    private final String orderId;
    private final int orderCount;
    private final ShopInfo shopInfo;
    private final String receiptFooter;
    private final boolean hasFooter;
    private final String orderNote;
    private final String maskedNumber;

    PaymentDetails(TransactionInfo transactionInfo, PaymentInput input,
                                int amount,
                                int fee,
                                String orderId,
                                int orderCount,
                                String orderNote,
                                ShopInfo shopInfo,
                                String receiptFooter,
                                boolean hasFooter,
                                Decimal feeItem,
                                Decimal totalItem,
                                Decimal balanceItem,
                                Decimal totalFee,
                                boolean omitReceipt) {
        // Both calendars are cloned, so later changes to the caller's calendar objects do not show
        // through this object.
        createdDate = (GregorianCalendar) input.getCreatedDate().clone();
        printDate = (GregorianCalendar) transactionInfo.getDateTime().clone();
        cardNumber = new String(input.getCardNumber());
        cardIssuer = new String(input.getCardIssuer());
        cardHolder = new String(input.getCardHolder());
        merchantAddress = new String(input.getMerchantAddress());
        // maskedNumber comes from the raw number, not from the card number stored above.
        maskedNumber = formatCardNumber(input.getRawNumber());
        // amount and fee are stored as passed; PaymentOrder fills them with its order id and
        // position id.
        this.amount = amount;
        this.fee = fee;
        this.orderId = new String(orderId);
        this.orderCount = orderCount;
        this.shopInfo = shopInfo;
        this.receiptFooter = receiptFooter;
        this.hasFooter = hasFooter;
        this.orderNote = new String(orderNote);
        this.totalFee = DecimalField.copyOf(totalFee);
        this.feeItem = DecimalField.copyOf(feeItem);
        this.balanceItem = DecimalField.copyOf(balanceItem);
        this.totalItem = DecimalField.copyOf(totalItem);
        // With omitReceipt true the receipt text is empty, which is how PaymentOrder builds its
        // duplicate view.
        if (!omitReceipt) {
            StringBuilder receiptBuilder = new StringBuilder();
            String[] lines = input.getReceiptLines();

            // Each line is followed by a blank line, so lines A and B give "A\n\nB\n\n", and an
            // empty array gives an empty text.
            for (String line : lines) {
                receiptBuilder.append(line);
                receiptBuilder.append("\n\n");
            }

            // Trailing newlines are stripped before "$n" is expanded, so the example becomes
            // "A\n\nB", while a "$n" at the very end of the last line still leaves a trailing
            // newline.
            while (receiptBuilder.length() > 0 && receiptBuilder.charAt(receiptBuilder.length() - 1) == '\n') {
                receiptBuilder.deleteCharAt(receiptBuilder.length() - 1);
            }

            this.receiptText = receiptBuilder.toString().replace("$n", "\n");
        } else {
            this.receiptText = "";
        }
    }

    PaymentDetails(PaymentRecord record, String orderId, int orderCount, String orderNote, ShopInfo shopInfo, String receiptFooter, boolean hasFooter, Decimal feeItem, Decimal totalItem, Decimal balanceItem, Decimal totalFee, boolean omitReceipt) {
        // The record may carry no expiry date, so createdDate can be null here, unlike in the
        // other constructor, which clones unconditionally.
        createdDate = record.getExpiryDate() == null ? null : (GregorianCalendar) record.getExpiryDate().clone();
        printDate = (GregorianCalendar) record.getDateTime().clone();
        // Record fields fill the card fields by position: operator code, account number, card
        // holder and shop name go to cardNumber, cardIssuer, cardHolder and merchantAddress.
        cardNumber = new String(record.getOperatorCode());
        cardIssuer = new String(record.getAccountNumber());
        cardHolder = new String(record.getCardHolder());
        merchantAddress = new String(record.getShopName());
        maskedNumber = formatCardNumber(record.getReference());
        // The record's transaction id and set id become amount and fee.
        amount = record.getTransactionId();
        fee = record.getTransactionSetId();
        this.orderId = new String(orderId);
        this.orderCount = orderCount;
        this.shopInfo = shopInfo;
        this.receiptFooter = receiptFooter;
        this.hasFooter = hasFooter;
        this.orderNote = new String(orderNote);
        this.feeItem = DecimalField.copyOf(feeItem);
        this.balanceItem = DecimalField.copyOf(balanceItem);
        this.totalItem = DecimalField.copyOf(totalItem);
        this.totalFee = DecimalField.copyOf(totalFee);
        if (!omitReceipt) {
            StringBuilder builder = new StringBuilder();

            String[] lines = record.getLines();
            int lineCount = lines.length;

            for (int index = 0; index < lineCount; ++index) {
                String line = lines[index];
                builder.append(line);
                builder.append("\n\n");
            }

            // Same trimming as the while loop in the other constructor: the last character is
            // deleted while it is a newline.
            for (; builder.length() > 0; builder.deleteCharAt(builder.length() - 1)) {
                if (builder.charAt(builder.length() - 1) != '\n') {
                    break;
                }
            }

            // Footer text is appended with no separator, so a receipt ending in "B" followed by a
            // footer "Thanks" reads "BThanks".
            receiptText = builder.toString().replace("$n", "\n") + buildReceiptText(record);
        } else {
            receiptText = "";
        }

    }

    /**
     * With hasFooter set, the receiptFooter template is used, without a leading "&", and the
     * _shopName_ and _shopCity_ placeholders are filled from shopInfo. Otherwise the record's
     * footer lines are joined like the receipt lines.
     */
    private String buildReceiptText(PaymentRecord record) {
        if (hasFooter) {
            String text = receiptFooter;
            // Only one leading "&" is removed; for "&Thanks _shopName_$n_shopCity_" with name X
            // and city Y the result is "Thanks X\nY".
            if (receiptFooter.startsWith("&")) {
                text = receiptFooter.substring(1);
            }
            return text.replace("_shopName_", shopInfo.getName())
                    .replace("_shopCity_", shopInfo.getCity())
                    .replace("$n", "\n");
        } else {
            StringBuilder builder = new StringBuilder();
            String[] lines = record.getFooterLines();

            for (String line : lines) {
                builder.append(line);
                builder.append("\n\n");
            }

            // As with the receipt, trailing newlines go before "$n" is expanded, and an empty
            // footer array gives an empty string.
            while (builder.length() > 0 && builder.charAt(builder.length() - 1) == '\n') {
                builder.deleteCharAt(builder.length() - 1);
            }

            return builder.toString().replace("$n", "\n");
        }
    }

    // Splits the number into groups of four separated by dashes
    private String formatCardNumber(String cardNumber) {
        // For "1234567890" a dash goes before indexes 4 and 8, giving "1234-5678-90"; an empty
        // string gives an empty result.
        StringBuilder formattedNumber = new StringBuilder();
        for (int i = 0; i < cardNumber.length(); i++) {
            if (i != 0 && i % 4 == 0) {
                formattedNumber.append('-');
            }
            formattedNumber.append(cardNumber.charAt(i));
        }
        return formattedNumber.toString();
    }

    @Override
    public String getOrderId() {
        return orderId;
    }

    @Override
    public int getOrderCount() {
        return orderCount;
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
    public AcceptMode getPaymentType() {
        // The payment type is fixed to ACCEPT_BILL whichever constructor built the object.
        return AcceptMode.ACCEPT_BILL;
    }

    @Override
    public String getFooterText() {
        // Always empty; any footer built by buildReceiptText is part of getReceiptText instead.
        return "";
    }

    @Override
    public String getCardNumber() {
        return cardNumber;
    }

    @Override
    public String getCardHolder() {
        // Returns cardIssuer, which holds input.getCardIssuer() or the record's account number.
        return cardIssuer;
    }

    @Override
    public String getOrderNote() {
        return orderNote;
    }

    @Override
    public int getAmount() {
        return amount;
    }

    @Override
    public int getFee() {
        return fee;
    }

    @Override
    public String getCashLabel() {
        return "";
    }

    @Override
    public Decimal getTotalFee() {
        return totalFee;
    }

    @Override
    public Decimal getBalanceItem() {
        return balanceItem;
    }

    @Override
    public Decimal getTotalItem() {
        return totalItem;
    }

    @Override
    public Decimal getFeeItem() {
        return feeItem;
    }

    @Override
    public String getCardIssuer() {
        // Returns merchantAddress, which holds input.getMerchantAddress() or the record's shop
        // name.
        return merchantAddress;
    }

    @Override
    public String getReceiptText() {
        return receiptText;
    }

    @Override
    public String getMaskedNumber() {
        return maskedNumber;
    }

    @Override
    public String getMerchantAddress() {
        // Returns cardHolder, which holds the card holder taken from the input or the record.
        return cardHolder;
    }

    @Override
    public ShopInfo getShopInfo() {
        return shopInfo;
    }

    @Override
    public String getCardLabel() {
        return "";
    }
}
