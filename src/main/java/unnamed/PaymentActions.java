/*
 * Adds two actions to the main window. Each action opens a PaymentWindow and runs a job on a new
 * thread named after its title: bill payment through BillSession, or prepaid top-up through
 * PrepaidTopUp. Both actions share one ServiceContext, built at install from the Payments settings
 * section. Each job first overwrites that context's session with the current operator's
 * parameters. A job then drives the window by blocking on awaitStep and prompts, and closes the
 * window when it finishes.
 */
package unnamed;

import java.util.Arrays;
import java.util.function.BiConsumer;

import pl.com.galnolix.pcpos7.application.main.AppContext;
import pl.com.galnolix.pcpos7.application.main.IOperatorSession;
import pl.com.galnolix.pcpos7.application.main.MainFrame;

/**
 * Bill payments ("Moje Rachunki") and prepaid top-ups ("Moje doładowania") in the main window.
 * Both work on one ServiceContext, whose session is the logged-in operator's at each start.
 */
public final class PaymentActions {
    /**
     * Labels for the top-up payment prompt. sellTopUp maps the second label, Karta, to a card
     * payment and any other answer to cash.
     */
    private static final String[] PAYMENTS = {"Gotówka", "Karta"};

    private PaymentActions() {
    }

    public static void install(MainFrame window) {
        // Settings are read once here, not each time an action starts, and both actions use this
        // single context and its server.
        ServiceContext context = createContext();
        window.addAction("Płatności", "Moje Rachunki", null, () -> start(window, "Moje Rachunki", context, PaymentActions::payBills));
        window.addAction("Płatności", "Moje doładowania", null, () -> start(window, "Moje doładowania", context, PaymentActions::sellTopUp));
    }

    private static void start(MainFrame window, String title, ServiceContext context, BiConsumer<ServiceContext, PaymentView> job) {
        // The job gets its own thread because it blocks in awaitStep, in prompts and in server
        // calls, which would freeze the event thread if run there.
        PaymentWindow view = new PaymentWindow(window, title);
        view.setVisible(true);
        new Thread(() -> job.accept(context, view), title).start();
    }

    /** The server, receipt printer, shop and station named in the settings (section Payments). */
    static ServiceContext createContext() {
        Settings settings = AppContext.settings();
        String shopName = settings.get("Payments", "ShopName", "");
        String shopCity = settings.get("Payments", "ShopCity", "");
        ShopInfo shop = new ShopInfo() {
            @Override
            public String getName() {
                return shopName;
            }

            @Override
            public String getCity() {
                return shopCity;
            }
        };
        EposClient server = new EposClient(settings.get("Payments", "Host", "127.0.0.1"), Integer.parseInt(settings.get("Payments", "Port", "7070")));
        return new ServiceContext(server, new ReceiptPrintout(), LoggerFactory.create("pcpos7.payments", null), shop, settings.get("Payments", "PosId", "1"));
    }

    /** The operator's code and numeric id, the station and the program's session token; null when nobody is logged in. */
    private static PaymentParams operatorParams(ServiceContext context) {
        IOperatorSession session = AppContext.getSessionContext().getOperatorSession();
        // With nobody logged in, the caller stores null in context.session and carries on.
        if (session == null) {
            return null;
        }
        // The footer-print flag is true for any non-empty footer. The last argument is always
        // false here.
        String footer = AppContext.settings().get("Payments", "ReceiptFooter", "");
        return new PaymentParams(String.valueOf(AppContext.getDataModule().getSessionToken()), session.getOperator().getCode(),
                session.getOperator().getNumericId(), context.getTerminalId(), context.pointOfSale, footer, footer.length() != 0, false);
    }

    /** Collects bills, then removes one, cancels all, or accepts and prints them, as the operator chooses. */
    static void payBills(ServiceContext context, PaymentView view) {
        // The shared context is refreshed on each run, so the operator logged in now is the one
        // used.
        context.session = operatorParams(context);
        BillSession session = new BillSession(context);
        session.collectBills(view);
        view.setListEditable(true);
        try {
            // A REMOVE step repeats the loop. After each removal attempt the list is redrawn from
            // session.bills, whether or not the attempt succeeded. A FINISHED step matches neither
            // branch below, so the bills are neither accepted nor cancelled.
            PaymentView.Step step = view.awaitStep();
            while (step == PaymentView.Step.REMOVE) {
                OrderInfo bill = view.getSelectedBill();
                try {
                    session.removeBill(bill.getMerchantName(), bill.getTotalAmount());
                } catch (OperationException ex) {
                    view.showMessage(ex.getMessage());
                }
                view.showBills(session.bills.toArray());
                step = view.awaitStep();
            }
            if (step == PaymentView.Step.ACCEPT) {
                view.setWorking(true);
                // Bills are always accepted as a cash payment and then printed.
                session.accept(view, context.getTerminalId(), new PaymentOption[] {PaymentOption.sp_Cash});
                session.print(view);
            } else if (step == PaymentView.Step.CANCEL) {
                session.cancel();
            }
        } catch (OperationException ex) {
            // Failures from accept, print or cancel are shown in an application error dialog,
            // after which the window is closed.
            AppContext.showError("Moje Rachunki", ex.getMessage());
        }
        view.close();
    }

    /** Offers the server's products, collects the chosen one's fields, then accepts and prints it or gives it up. */
    static void sellTopUp(ServiceContext context, PaymentView view) {
        context.session = operatorParams(context);
        PrepaidProduct[] products;
        try {
            // Any failure while listing products is reported, and the job ends with the window
            // closed before a PrepaidTopUp exists.
            products = context.server.listProducts();
        } catch (Exception ex) {
            AppContext.showError("Moje doładowania", ex.getMessage());
            view.close();
            return;
        }
        String[] labels = new String[products.length];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = products[i].getLabel();
        }
        // Cancel covers both the appended Anuluj button and closing the prompt, since promptChoice
        // treats either as CANCEL.
        DialogResponse choice = view.promptChoice("Wybierz produkt", labels);
        if (choice.getResult() == DialogResult.CANCEL) {
            view.close();
            return;
        }
        PrepaidTopUp topUp = new PrepaidTopUp(context);
        try {
            // The chosen label is mapped back to its product by its index in labels. With
            // duplicate labels the first match wins: for labels [A, B, A], choosing A gives
            // product 0.
            PrepaidEntry[] entries = topUp.collectPrepaid(view, products[Arrays.asList(labels).indexOf(choice.getText())]);
            PaymentView.Step step = view.awaitStep();
            // Payment is asked only when collectPrepaid returned entries and the operator
            // accepted. Otherwise payment stays null and the top-up is cancelled.
            DialogResponse payment = entries != null && step == PaymentView.Step.ACCEPT ? view.promptChoice("Forma płatności", PAYMENTS) : null;
            if (payment == null || payment.getResult() == DialogResult.CANCEL) {
                topUp.cancel();
            } else {
                view.setWorking(true);
                // Choosing Karta gives sp_Card, and Gotówka gives sp_Cash.
                PaymentOption option = PAYMENTS[1].equals(payment.getText()) ? PaymentOption.sp_Card : PaymentOption.sp_Cash;
                topUp.accept(view, context.getTerminalId(), new PaymentOption[] {option});
                topUp.print(view);
            }
        } catch (OperationException ex) {
            AppContext.showError("Moje doładowania", ex.getMessage());
        } finally {
            // finalize is called in finally, so it runs after acceptance, cancellation or a
            // failure.
            topUp.finalize();
        }
        view.close();
    }
}
