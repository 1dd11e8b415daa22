package unnamed;

/** A prepaid product offered for sale. */
public interface PrepaidProduct {

    String getCode();

    String getLabel();

    Decimal getValue();
}
