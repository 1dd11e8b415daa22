package unnamed;

/**
 * Język operatora.
 */
public enum Language {
    /**
     * Declaration order sets the ordinals; inserting a constant shifts later ones.
     */
    PL,
    EN
}
