package unnamed;

/**
 * Odpowiedź operatora na pytanie.
 */
public enum Answer {
    YES,
    NO
}
