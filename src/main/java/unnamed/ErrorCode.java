/*
 * Pairs each exchange-task error with its numeric code and a description for the user; the two
 * constants carry codes 0x0E and 0x13.
 */
package unnamed;

/**
 * Kody błędów zadań wymiany z kasą.
 */
public enum ErrorCode {
    EXCEPTION_0E(0x0E, "Błąd operacji na pliku"),
    EXCEPTION_13(0x13, "Nieprawidłowy lub nieobsługiwany kod");

    private final int code;
    private final String description;

    ErrorCode(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
