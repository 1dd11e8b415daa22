/*
 * Lists the reasons a login can fail. Each reason carries a fixed Polish text for the operator,
 * and getText returns it unchanged.
 */
package unnamed;

/**
 * Przyczyna nieudanego logowania, z opisem dla operatora.
 */
public enum LoginError {
    LoginCancelled("Logowanie zostało anulowane"),
    LoginParamsIncorrect("Nieprawidłowy identyfikator, hasło lub karta operatora"),
    /**
     * Each of these four entries rejects a fiscal printer or device family that cannot print
     * additional discount lines.
     */
    FiscalPrinterNotSupportedAdditionalDiscountLinesPCL("Drukarka fiskalna PCL nie drukuje dodatkowych linii rabatowych"),
    FiscalPrinterNotSupportedAdditionalDiscountLinesMPL("Drukarka fiskalna MPL nie drukuje dodatkowych linii rabatowych"),
    FiscalPrinterNotSupportedAdditionalDiscountLinesX("Drukarka fiskalna X nie drukuje dodatkowych linii rabatowych"),
    FiscalPrinterNotSupportedAdditionalDiscountLinesLP("Urządzenie fiskalne LP nie drukuje dodatkowych linii rabatowych");

    private final String text;

    LoginError(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
