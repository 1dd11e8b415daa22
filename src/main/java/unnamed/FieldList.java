package unnamed;

/** Input fields of a prepaid registration. */
public interface FieldList extends Iterable<InputField> {

    /**
     * Current values of the fields, returned as an array.
     */
    String[] getValues();

    /** Clears the fields the server's error details correct, so they are asked again. */
    void applyCorrections(String details);
}
