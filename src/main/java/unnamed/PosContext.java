package unnamed;

/**
 * Dane stanowiska sprzedaży: towary, klienci i formaty kodów.
 */
public interface PosContext {

    DataSource dataSource();

    CardFormats cardFormats();

    Customers customers();

    CodeFields fields();

    ItemFormats itemFormats();
}
