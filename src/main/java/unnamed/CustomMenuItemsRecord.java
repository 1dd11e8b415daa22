/*
 * Output record for user menu items, built from a source record.
 */
package unnamed;

/** Pozycje menu użytkownika. */
public class CustomMenuItemsRecord extends OutRecord {

    public CustomMenuItemsRecord(Record source) {
        super(source);
    }
}
