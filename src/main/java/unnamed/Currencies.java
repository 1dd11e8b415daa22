/*
 * Builds the default currency from the Currency section of the application settings on each call,
 * without caching.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.AppContext;

/**
 * Waluty stanowiska: waluta domyślna z ustawień (sekcja Currency).
 */
public final class Currencies {

    private Currencies() {
    }

    public static int getDefaultId() {
        return getDefault().getId();
    }

    public static Currency getDefault() {
        Settings settings = AppContext.settings();
        // A non-numeric DefaultId makes Integer.parseInt throw NumberFormatException; missing keys
        // fall back to 1 and PLN.
        int id = Integer.parseInt(settings.get("Currency", "DefaultId", "1"));
        String code = settings.get("Currency", "DefaultCode", "PLN");
        // Without DefaultName the code is used as the name.
        String name = settings.get("Currency", "DefaultName", code);
        return new Currency() {
            @Override
            public int getId() {
                return id;
            }

            @Override
            public String getCode() {
                return code;
            }

            @Override
            public String getName() {
                return name;
            }

            @Override
            public boolean isDefault() {
                // Only the default currency is built here, so this returns true.
                return true;
            }
        };
    }
}
