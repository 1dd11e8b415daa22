package unnamed;

/**
 * Sposób potwierdzenia transakcji przez posiadacza karty.
 */
enum AuthMethod {
    am_PIN, am_Signature
}
