package unnamed;

/**
 * Rekord towaru odczytany po kodzie.
 */
public interface ItemDetail extends ItemRecord {
}
