package unnamed;

import java.util.List;

/**
 * Dane towaru odczytane z magazynu produktów.
 */
interface ProductData {

    /** Wypełnione pola towaru jako wiersze "nazwa pola: wartość". */
    List<String> getLines();
}
