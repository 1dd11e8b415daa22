package unnamed;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Kwoty w walutach do wydruku wpłaty albo wypłaty.
 */
public class CurrencyAmounts extends ArrayList<CurrencyAmount> {

    public static CurrencyAmounts fromCurrencies(CurrencyAmount[] currencies) {
        CurrencyAmounts amounts = new CurrencyAmounts();
        // Amounts keep the array order.
        Collections.addAll(amounts, currencies);
        return amounts;
    }
}
