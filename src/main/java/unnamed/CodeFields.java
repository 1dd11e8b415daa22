package unnamed;

/**
 * Wartości zapisane w kodach kart.
 */
public interface CodeFields {

    Transaction parse(String code);
}
