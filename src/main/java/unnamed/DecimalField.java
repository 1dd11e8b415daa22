package unnamed;

import java.math.BigDecimal;

/**
 * Rodzaje wartości Decimal (ilość, cena, kwota, mnożnik jednostek drobnych) z liczbą miejsc
 * ich jednostki drobnej, oraz stałe i fabryki wartości.
 */
public final class DecimalField {

    /**
     * scale is the number of digits of the minor unit. PRICE, AMOUNT and FACTOR all use 2 but are
     * distinct instances.
     */
    public static final DecimalField QUANTITY = new DecimalField(3);
    public static final DecimalField PRICE = new DecimalField(2);
    public static final DecimalField AMOUNT = new DecimalField(2);
    public static final DecimalField FACTOR = new DecimalField(2);

    /**
     * The only empty value; isEmpty() tells it apart from ZERO.
     */
    public static final Decimal EMPTY = new Decimal(null);
    public static final Decimal ZERO = valueOf(0);
    /** Liczba groszy w złotym. */
    public static final Decimal MINOR_UNITS = valueOf(100);

    final int scale;

    private DecimalField(int scale) {
        this.scale = scale;
    }

    public static Decimal valueOf(long value) {
        return new Decimal(BigDecimal.valueOf(value));
    }

    public static Decimal copyOf(Decimal value) {
        // Maps null to EMPTY and returns any other value as it is, since Decimal is immutable.
        return value == null ? EMPTY : value;
    }

    public static Decimal sum(Decimal... values) {
        // Starts at ZERO, so no arguments give zero and EMPTY arguments add nothing.
        Decimal total = ZERO;
        for (Decimal value : values) {
            total = total.add(value);
        }
        return total;
    }

    /** Liczba z kropką dziesiętną; inny tekst daje NumberFormatException. */
    public static Decimal parse(String text) throws NumberFormatException {
        if (text == null) {
            throw new NumberFormatException("Brak liczby");
        }
        // Surrounding whitespace is dropped. Exponent form such as 1E3 is accepted, but a comma is
        // not.
        return new Decimal(new BigDecimal(text.trim()));
    }
}
