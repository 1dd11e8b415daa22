/*
 * Possible answers from the shift opening dialog. Each constant carries the text ShiftOpenDialog
 * shows on its button, and the index of the pressed button maps back to the constant.
 */
package pl.com.galnolix.pcpos7.application.main;

/**
 * Rodzaj odpowiedzi okna otwierania zmiany, z napisem jej przycisku.
 */
public enum ShiftOpenType {
    SHIFT_OPEN_ACCEPTED("Otwórz zmianę"),
    SHIFT_OPEN_CANCELLED("Anuluj"),
    SHIFT_OPEN_SERVICE("Otwórz zmianę serwisową"),
    SUPERVISOR_LOGIN("Zaloguj jako nadzorca"),
    GASTRO_SHIFT_OPEN_ACCEPTED("Otwórz zmianę gastronomii"),
    SERVICE_LOGIN("Zaloguj jako serwis");

    final String label;

    ShiftOpenType(String label) {
        this.label = label;
    }
}
