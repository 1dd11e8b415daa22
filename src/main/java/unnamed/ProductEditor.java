package unnamed;

/**
 * Edytor jednego produktu, nowego albo z listy: pola jako tekst, zapis do magazynu.
 */
interface ProductEditor {

    /** Wartość pola; kod kreskowy to pierwszy kod produktu. */
    String getValue(ProductColumn column);

    /** Ustawia pole z tekstu; pusty tekst czyści pole. */
    void setValue(ProductColumn column, String text) throws ProductException;

    /** Powiązania produktu, grupa w wierszu: "nazwa grupy: produkty". */
    String getLinks();

    /**
     * Values set before this stay in the editor; only save writes them to the store.
     */
    void save() throws ProductException;
}
