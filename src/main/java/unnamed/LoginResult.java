package unnamed;

/**
 * Wynik sprawdzenia hasła albo karty operatora.
 */
public enum LoginResult {
    /**
     * Only two outcomes; no reason for a refusal is carried.
     */
    OK,
    Refused
}
