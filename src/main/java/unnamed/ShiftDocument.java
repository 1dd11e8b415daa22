/*
 * Shift-closing document exposing its key plus a summary section and detail sections, both
 * replaceable.
 */
package unnamed;

/**
 * Dokument zamknięcia zmiany.
 */
public interface ShiftDocument {

    ValueKey getKey();

    ConfigSection getSummary();

    void setSummary(ConfigSection summary);

    SectionList getDetails();

    void setDetails(SectionList details);
}
