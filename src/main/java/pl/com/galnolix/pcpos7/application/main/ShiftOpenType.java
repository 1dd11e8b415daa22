package pl.com.galnolix.pcpos7.application.main;

/**
 * Rodzaj odpowiedzi okna otwierania zmiany.
 */
public enum ShiftOpenType {
    SHIFT_OPEN_ACCEPTED,
    SHIFT_OPEN_CANCELLED,
    SHIFT_OPEN_SERVICE,
    SUPERVISOR_LOGIN,
    GASTRO_SHIFT_OPEN_ACCEPTED,
    SERVICE_LOGIN
}
