package unnamed;

/**
 * Kierunek zadania: odczyt, odczyt z zerowaniem albo zapis do kasy.
 */
public enum TransmissionType {
    TRANSIMSION_GET,
    TRANSIMSION_GET_AND_RESET,
    /**
     * The only kind that writes to the register; the other two read.
     */
    TRANSIMSION_SET
}
