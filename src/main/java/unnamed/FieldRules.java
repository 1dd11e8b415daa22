package unnamed;

/** How a prepaid input field is asked for. */
public interface FieldRules {

    /**
     * Four separate yes/no properties; the interface ties none of them to another.
     */
    boolean isEditable();

    boolean isMasked();

    boolean isRepeated();

    boolean isDisplayed();
}
