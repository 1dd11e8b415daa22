package unnamed;

import java.math.BigDecimal;

/**
 * Rodzaje wartości Transaction (ilość, cena, kwota, mnożnik jednostek drobnych) z liczbą miejsc
 * ich jednostki drobnej, oraz stałe i fabryki wartości.
 */
public final class TransactionField {

    public static final TransactionField QUANTITY = new TransactionField(3);
    public static final TransactionField PRICE = new TransactionField(2);
    public static final TransactionField AMOUNT = new TransactionField(2);
    public static final TransactionField FACTOR = new TransactionField(2);

    public static final Transaction EMPTY = new Transaction(null);
    public static final Transaction ZERO = valueOf(0);
    /** Liczba groszy w złotym. */
    public static final Transaction MINOR_UNITS = valueOf(100);

    final int scale;

    private TransactionField(int scale) {
        this.scale = scale;
    }

    public static Transaction valueOf(long value) {
        return new Transaction(BigDecimal.valueOf(value));
    }

    public static Transaction copyOf(Transaction value) {
        return value == null ? EMPTY : value;
    }

    public static Transaction sum(Transaction... values) {
        Transaction total = ZERO;
        for (Transaction value : values) {
            total = total.add(value);
        }
        return total;
    }

    /** Liczba z kropką dziesiętną; inny tekst daje NumberFormatException. */
    public static Transaction parse(String text) throws NumberFormatException {
        if (text == null) {
            throw new NumberFormatException("Brak liczby");
        }
        return new Transaction(new BigDecimal(text.trim()));
    }
}
