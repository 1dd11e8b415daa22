package unnamed;

/** What bill and prepaid sessions work with: operator data, server, printer and shop. */
class ServiceContext implements ServiceOwner {
    /** The logged-in operator's data; null when nobody is logged in. */
    PaymentParams session;
    /**
     * These collaborators are fixed at construction; only the session changes as operators log in
     * and out.
     */
    final PaymentServer server;
    final ReceiptPrinter printer;
    final Logger logger;
    final ShopInfo pointOfSale;
    private final String terminalId;

    ServiceContext(PaymentServer server, ReceiptPrinter printer, Logger logger, ShopInfo pointOfSale, String terminalId) {
        this.server = server;
        this.printer = printer;
        this.logger = logger;
        this.pointOfSale = pointOfSale;
        this.terminalId = terminalId;
    }

    String getTerminalId() {
        return terminalId;
    }
}
