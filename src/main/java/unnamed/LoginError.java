package unnamed;

/**
 * Przyczyna nieudanego logowania.
 */
public enum LoginError {
    LoginCancelled,
    LoginParamsIncorrect,
    FiscalPrinterNotSupportedAdditionalDiscountLinesPCL,
    FiscalPrinterNotSupportedAdditionalDiscountLinesMPL,
    FiscalPrinterNotSupportedAdditionalDiscountLinesX,
    FiscalPrinterNotSupportedAdditionalDiscountLinesLP
}
