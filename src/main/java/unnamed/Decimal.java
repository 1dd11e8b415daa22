package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Wartość dziesiętna: kwota, cena, ilość lub mnożnik. Wartość jest niezmienna; wartość pusta
 * (DecimalField.EMPTY) liczy się jak zero. Tekst zawsze z kropką jako separatorem.
 */
public final class Decimal {

    private final BigDecimal value;

    Decimal(BigDecimal value) {
        this.value = value;
    }

    /**
     * Every operation reads the value through here, so an empty value acts as zero and a result is
     * never empty.
     */
    private BigDecimal decimal() {
        return value == null ? BigDecimal.ZERO : value;
    }

    public boolean isEmpty() {
        return value == null;
    }

    public Decimal add(Decimal other) {
        return new Decimal(decimal().add(other.decimal()));
    }

    public Decimal subtract(Decimal other) {
        return new Decimal(decimal().subtract(other.decimal()));
    }

    public Decimal multiply(Decimal other) {
        return new Decimal(decimal().multiply(other.decimal()));
    }

    /** Iloraz zaokrąglony połówkowo w górę do scale miejsc. */
    public Decimal divide(Decimal divisor, int scale) {
        // A zero divisor, including an empty one, throws ArithmeticException. For example, 1999
        // divided by 100 at scale 2 gives 19.99, and 2 divided by 3 gives 0.67.
        return new Decimal(decimal().divide(divisor.decimal(), scale, RoundingMode.HALF_UP));
    }

    /** Wartość zaokrąglona do scale miejsc; kind mówi, co wartość mierzy. */
    public Decimal scaled(DecimalField kind, int scale) {
        return new Decimal(decimal().setScale(scale, RoundingMode.HALF_UP));
    }

    /** Wartość podana w jednostkach drobnych rodzaju kind, przeliczona na jednostki główne. */
    public Decimal convert(DecimalField kind, int scale) {
        // The point moves left by the kind's minor digits. A PRICE of 1999 becomes 19.99 and a
        // QUANTITY of 1500 becomes 1.500; the result is then rounded to scale.
        return new Decimal(decimal().movePointLeft(kind.scale).setScale(scale, RoundingMode.HALF_UP));
    }

    /** Wartość w dokładności rodzaju kind; getValue() daje ją w jednostkach drobnych. */
    public Decimal getField(DecimalField kind) {
        // For example, 12.345 as PRICE becomes 12.35, whose getValue() is 1235.
        return new Decimal(decimal().setScale(kind.scale, RoundingMode.HALF_UP));
    }

    /** Wartość bez przecinka, w jednostkach ostatniego miejsca dziesiętnego. */
    public int getValue() {
        // Reads the digits at the value's current scale, so 1.50 gives 150 and 5 gives 5. Throws
        // ArithmeticException outside the int range.
        return decimal().unscaledValue().intValueExact();
    }

    public int signum() {
        return decimal().signum();
    }

    public boolean isZero() {
        return decimal().signum() == 0;
    }

    public boolean isPositive() {
        return decimal().signum() > 0;
    }

    public int compareWith(Decimal other) {
        return decimal().compareTo(other.decimal());
    }

    /**
     * Drops the fraction toward zero.
     */
    public long longValue() {
        return decimal().longValue();
    }

    /**
     * Drops the fraction toward zero, and a value beyond the int range keeps only its low 32 bits.
     */
    public int intValue() {
        return decimal().intValue();
    }

    public double toDouble() {
        return decimal().doubleValue();
    }

    /** Tekst według wzorca DecimalFormat, np. "0.00", z kropką jako separatorem. */
    public String format(String pattern) {
        // Locale.ROOT keeps the dot as separator whatever the default locale is.
        DecimalFormat format = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.ROOT));
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(decimal());
    }

    public String formatDecimals(int decimals) {
        // For example, 2.345 with 2 decimals gives "2.35", as plain text and never in exponent
        // form.
        return decimal().setScale(decimals, RoundingMode.HALF_UP).toPlainString();
    }

    @Override
    public boolean equals(Object o) {
        // compareTo ignores scale, so 1.0 equals 1.00. EMPTY differs from ZERO although both count
        // as zero.
        return o instanceof Decimal && decimal().compareTo(((Decimal) o).decimal()) == 0
                && isEmpty() == ((Decimal) o).isEmpty();
    }

    @Override
    public int hashCode() {
        // Stripping trailing zeros gives 1.0 and 1.00 the same hash, as equals requires. EMPTY and
        // ZERO share a hash.
        return decimal().stripTrailingZeros().hashCode();
    }

    @Override
    public String toString() {
        // An empty value prints as "0".
        return decimal().toPlainString();
    }
}
