package unnamed;

/** One field of a prepaid registration; the limits are in minor units. */
public interface InputField {

    boolean isFilled();

    FieldRules getRules();

    String[] getOptions();

    FieldType getFieldType();

    String getTitle();

    /**
     * Limits are in minor units, so an amount limit of 10.00 reads 1000.
     */
    long getMinValue();

    long getMaxValue();

    String getValue();

    void setValue(String value);
}
