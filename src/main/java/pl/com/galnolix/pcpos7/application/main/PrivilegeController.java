/*
 * Decides whether the current operator may perform a named action. Shared privilege and role
 * objects are created once by initActions and initRoles, which the constructor calls while the
 * static arrays are still null. loadPrivileges then reads a required level for each privilege from
 * the "Privileges" settings section and fills the per-instance map. authorize and accessOf compare
 * role levels through roleLevel and hasLevel, and a privilege with no map entry is always allowed.
 * When the user ranks too low, authorize asks further users from a UserSource until one ranks high
 * enough or the iteration throws.
 */
package pl.com.galnolix.pcpos7.application.main;

import java.util.HashMap;
import java.util.logging.Level;

import pl.com.galnolix.pos72db.RoleRegistry;
import unnamed.Access;
import unnamed.AuthCallback;
import unnamed.Authorizer;
import unnamed.DatabaseException;
import unnamed.LicenseManager;
import unnamed.MissingDataException;
import unnamed.NotFoundException;
import unnamed.ParameterException;
import unnamed.Privilege;
import unnamed.PrivilegeBase;
import unnamed.PrivilegeChecker;
import unnamed.PrivilegeException;
import unnamed.Role;
import unnamed.UserException;
import unnamed.UserIterator;
import unnamed.UserSource;
import unnamed.ValueKey;

public class PrivilegeController extends PrivilegeBase implements PrivilegeChecker {

    /**
     * Wymagane role dla uprawnień, według nazwy uprawnienia
     */
    private HashMap<String, Role> privileges = new HashMap<String, Role>();
    /**
     * Definicja zawartości funkcji wywołania zwrotnego wykorzystywanej
     * w przypadku autoryzacji uprawnień
     */
    protected AuthCallback callback = null;
    /**
     * Obiekt zapewniający dostęp do stanu bieżącej sesji użytkowników
     */
    protected UserSession userSession = null;
    // Definicja stałych uprawnień
    public static Privilege sales = null;
    /**
     * Each privilege field stays null until initActions runs, which first happens when a
     * PrivilegeController is constructed.
     */
    public static Privilege stornoLastItem = null;
    public static Privilege stornoAnyItem = null;
    public static Privilege receiptCancel = null;
    public static Privilege discountReceiptDefinedValue = null;
    public static Privilege discountReceiptAnyValue = null;
    public static Privilege discountItemDefinedValue = null;
    public static Privilege discountItemAnyValue = null;
    public static Privilege itemPriceChange = null;
    public static Privilege itemValueChange = null;
    public static Privilege openDrawer = null;
    public static Privilege openDrawerOnReceiptFinish = null;
    public static Privilege cashIn = null;
    public static Privilege cashOut = null;
    public static Privilege cashToSafe = null;
    public static Privilege cashierShiftClose = null;
    public static Privilege cashChecking = null;
    public static Privilege fiscalDailyReport = null;
    public static Privilege fiscalPeriodReport = null;
    public static Privilege programExit = null;
    public static Privilege cardSale = null;
    public static Privilege cardRefund = null;
    public static Privilege inventory = null;
    public static Privilege databaseReports = null;
    public static Privilege receiptRefund = null;
    public static Privilege receiptInvoice = null;
    public static Privilege customerAdd = null;
    public static Privilege customerEdit = null;
    public static Privilege customerDelete = null;
    public static Privilege reprintShiftReport = null;
    public static Privilege petrolFreeDispenser = null;
    public static Privilege petrolForceUnlockDispenser = null;
    public static Privilege petrolForceLockRdyDisp = null;
    public static Privilege petrolForceLockWrkDisp = null;
    public static Privilege petrolChgDayNightMode = null;
    public static Privilege petrolPricesProgr = null;
    public static Privilege changeDateOnInvoice = null;
    public static Privilege hideUnavailableButtons;
    /**
     * Tablica wszystkich uprawnień
     */
    public static Privilege[] allActions = null;

    /**
     * Instancje ról stanowią atrybuty statyczne klasy.
     */
    public static Role cashierRole = null;
    /**
     * The roles stay null until initRoles runs.
     */
    public static Role supervisorRole = null;
    public static Role managerRole = null;
    public static Role serviceRole = null;
    public static Role noneRole = null;
    /**
     * Lista wszystkich ról
     */
    public static Role[] roles = null;

    /**
     * Creates the five roles with localized labels, fills roles in the order NONE, CASHIER,
     * SUPERVISOR, SERVICE, MANAGER and registers a second array ordered CASHIER, SUPERVISOR,
     * MANAGER, SERVICE, NONE with RoleRegistry. Access checks use neither array order; they rank
     * roles with roleLevel.
     */
    static public void initRoles() {
        //Lista ról użytkowników
        cashierRole = PrivilegeBase.createRole("CASHIER", Messages.getBundle().getString("TPrivilegeController.Kasjer"));
        supervisorRole = PrivilegeBase.createRole("SUPERVISOR", Messages.getBundle().getString("TPrivilegeController.Nadzorca"));
        managerRole = PrivilegeBase.createRole("MANAGER", Messages.getBundle().getString("TPrivilegeController.Menadzer"));
        serviceRole = PrivilegeBase.createRole("SERVICE", Messages.getBundle().getString("TPrivilegeController.Serwis"));
        noneRole = PrivilegeBase.createRole("NONE", Messages.getBundle().getString("TPrivilegeController.Brak_uprawnien"));

        roles = new Role[5];
        roles[0] = noneRole;
        roles[1] = cashierRole;
        roles[2] = supervisorRole;
        roles[3] = serviceRole;
        roles[4] = managerRole;

        //uporządkowanie ról zgodnie z naturalnym porządkiem
        Role[] sortedRoles = new Role[5];
        sortedRoles[0] = cashierRole;
        sortedRoles[1] = supervisorRole;
        sortedRoles[2] = managerRole;
        sortedRoles[3] = serviceRole;
        sortedRoles[4] = noneRole;

        // Registration repeats on every call to initRoles; the constructor calls it only while
        // roles is null.
        RoleRegistry.register(sortedRoles);
    }

    /**
     * Creates every privilege object and then rebuilds allActions from them, so calling it again
     * replaces all the shared instances.
     */
    static public void initActions() {
        //Lista uprawnień użytkowników
        sales = PrivilegeBase.createPrivilege("Sales");
        stornoLastItem = PrivilegeBase.createPrivilege("StornoLastItem");
        stornoAnyItem = PrivilegeBase.createPrivilege("StornoAnyItem");
        receiptCancel = PrivilegeBase.createPrivilege("ReceiptCancel");
        discountReceiptDefinedValue = PrivilegeBase.createPrivilege("DiscountReceiptDefinedValue");
        discountReceiptAnyValue = PrivilegeBase.createPrivilege("DiscountReceiptAnyValue");
        discountItemDefinedValue = PrivilegeBase.createPrivilege("DiscountItemDefinedValue");
        discountItemAnyValue = PrivilegeBase.createPrivilege("DiscountItemAnyValue");
        itemPriceChange = PrivilegeBase.createPrivilege("ItemPriceChange");
        itemValueChange = PrivilegeBase.createPrivilege("ItemValueChange");
        openDrawer = PrivilegeBase.createPrivilege("OpenDrawer");
        openDrawerOnReceiptFinish = PrivilegeBase.createPrivilege("OpenDrawerOnReceiptFinish");
        cashIn = PrivilegeBase.createPrivilege("CashIn");
        cashOut = PrivilegeBase.createPrivilege("CashOut");
        cashToSafe = PrivilegeBase.createPrivilege("WplataDoSejfuPcm");
        cashierShiftClose = PrivilegeBase.createPrivilege("CashierShiftClose");
        cashChecking = PrivilegeBase.createPrivilege("CashChecking");
        fiscalDailyReport = PrivilegeBase.createPrivilege("FiscalDailyReport");
        fiscalPeriodReport = PrivilegeBase.createPrivilege("FiscalPeriodReport");
        programExit = PrivilegeBase.createPrivilege("ProgramExit");
        cardSale = PrivilegeBase.createPrivilege("CardSale");
        cardRefund = PrivilegeBase.createPrivilege("CardRefund");
        inventory = PrivilegeBase.createPrivilege("Inventory");
        databaseReports = PrivilegeBase.createPrivilege("DatabaseReports");
        receiptRefund = PrivilegeBase.createPrivilege("ReceiptRefund");
        receiptInvoice = PrivilegeBase.createPrivilege("ReceiptInvoice");
        customerAdd = PrivilegeBase.createPrivilege("CustomerAdd");
        customerEdit = PrivilegeBase.createPrivilege("CustomerEdit");
        customerDelete = PrivilegeBase.createPrivilege("CustomerDelete");
        reprintShiftReport = PrivilegeBase.createPrivilege("ReprintShiftReport");
        petrolFreeDispenser = PrivilegeBase.createPrivilege("PetrolFreeDispenser");
        petrolForceUnlockDispenser = PrivilegeBase.createPrivilege("PetrolForceUnlockDispenser");
        petrolForceLockRdyDisp = PrivilegeBase.createPrivilege("PetrolForceLockRdyDisp");
        petrolForceLockWrkDisp = PrivilegeBase.createPrivilege("PetrolForceLockWrkDisp");
        petrolChgDayNightMode = PrivilegeBase.createPrivilege("PetrolChgDayNightMode");
        petrolPricesProgr = PrivilegeBase.createPrivilege("PetrolPricesProgr");
        changeDateOnInvoice = PrivilegeBase.createPrivilege("ChangeDateOnInvoice");
        hideUnavailableButtons = PrivilegeBase.createPrivilege("HideButtonsWithUnavailableAction");

        // buildActionArray also assigns allActions itself, so this stores the same array a second
        // time.
        allActions = buildActionArray();
    }

    /**
     * Utworzenie i skompletowanie zestawu dostępnych uprawnień.
     */
    public static Privilege[] buildActionArray() {

        // All 38 slots are filled below from the static fields, which are null if initActions has
        // not run. A privilege created in initActions but left out of this array is never loaded,
        // and so authorize and accessOf always allow it.
        allActions = new Privilege[38];
        allActions[0] = sales;
        allActions[1] = stornoLastItem;
        allActions[2] = stornoAnyItem;
        allActions[3] = receiptCancel;
        allActions[4] = discountReceiptDefinedValue;
        allActions[5] = discountReceiptAnyValue;
        allActions[6] = discountItemDefinedValue;
        allActions[7] = discountItemAnyValue;
        allActions[8] = itemPriceChange;
        allActions[9] = openDrawer;
        allActions[10] = cashIn;
        allActions[11] = cashOut;
        allActions[12] = cashierShiftClose;
        allActions[13] = cashChecking;
        allActions[14] = fiscalDailyReport;
        allActions[15] = fiscalPeriodReport;
        allActions[16] = programExit;
        allActions[17] = cardSale;
        allActions[18] = cardRefund;
        allActions[19] = inventory;
        allActions[20] = databaseReports;
        allActions[21] = receiptRefund;
        allActions[22] = receiptInvoice;
        allActions[23] = customerAdd;
        allActions[24] = reprintShiftReport;
        allActions[25] = petrolFreeDispenser;
        allActions[26] = petrolForceUnlockDispenser;
        allActions[27] = petrolForceLockRdyDisp;
        allActions[28] = petrolForceLockWrkDisp;
        allActions[29] = petrolChgDayNightMode;
        allActions[30] = petrolPricesProgr;
        allActions[31] = changeDateOnInvoice;
        //Dodać nowe funkcje - akcje
        allActions[32] = itemValueChange;
        allActions[33] = customerEdit;
        allActions[34] = customerDelete;
        allActions[35] = hideUnavailableButtons;
        allActions[36] = openDrawerOnReceiptFinish;
        allActions[37] = cashToSafe;
        return allActions;
    }

    /**
     * Tworzy instancję klasy, w razie potrzeby inicjuje statyczne listy
     * uprawnień i ról oraz, gdy podano autoload, ładuje uprawnienia.
     *
     */
    public PrivilegeController(AuthCallback callback, UserSession session, boolean autoload) {
        //Inicjuje uprawnienia
        if (allActions == null) {
            // The null checks let only the first instance, or an earlier direct call, build the
            // shared arrays; later instances reuse them.
            initActions();
        }
        if (roles == null) {
            initRoles();
        }
        
        this.callback = callback;
        userSession = session;
        // Without autoload the map stays empty, so every privilege is allowed until putPrivilege
        // adds entries.
        if (autoload) {
            loadPrivileges();
        }
    }

    /**
     * Konstruktor tworzący obiekt kontrolujący uprawnienia użytkowników i
     * uruchamia w locie załadowanie obowiązujących przywilejów.
     *
     */
    public PrivilegeController(AuthCallback callback, UserSession session) {
        this(callback, session, true);
    }

    /**
     * Synchronizowana metoda dodająca uprawnienie do listy uprawnień
     * kontrolera.
     */
    public synchronized void putPrivilege(Privilege privilege, Role role) {
        // A second put for the same privilege name replaces the earlier role.
        privileges.put(privilege.getName(), role);
    }

    /**
     * Nothing needs starting; the work happens in the constructor and in loadPrivileges.
     */
    @Override
    public void start() throws Exception {
    }

    /**
     * Metoda zezwala na korzystanie z uprawnienia, jeśli nie ma ono
     * przypisanej roli, posiada je bieżący operator lub inny użytkownik
     * o wystarczającej roli potwierdzi operację.
     *
     * @param privilege
     * @param code
     * @param source
     * @return true, gdy autoryzacja zakończyła się pomyślnie.
     */
    @Override
    public synchronized boolean authorize(Privilege privilege, String code,
            UserSource source) {
        String privilegeKey = privilege.getName();
        Role userRole = PrivilegeController.noneRole;
        Role requiredRole = PrivilegeController.noneRole;

        // A privilege with no required role is granted at once. The user's key is read only to
        // pass to the callback, and if reading it throws anything, the error is logged and the
        // callback gets a null key.
        if (!privileges.containsKey(privilegeKey)) {
            ValueKey key = null;
            try {
                key = userSession.user().key();
            } catch (Throwable ex) {
                AppContext.getLogger().log(Level.SEVERE, Messages.getBundle().getString("TPrivilegeController.Blad_bazodanowy_podczas_autoryzacji"), ex);
            }
            callback.onAuthorized(privilege, key, code);
            return true;
        }

        requiredRole = privileges.get(privilegeKey);
        try {
            ValueKey userKey = userSession.user().key();
            userRole = userSession.user().role();

            // When a delegate authorizer is set and the license manager reports enabled, the
            // delegate's role and key stand in for the logged-in user's in this check.
            if (delegate != null && LicenseManager.get().isEnabled()) {
                userRole = delegate.getRole();
                userKey = delegate.getKey();
            }
            if (hasLevel(userRole, requiredRole)) {
                callback.onAuthorized(privilege, userKey, code);
                return true;
            }
        } catch (MissingDataException ex) {
            // With no user data the cashier role is assumed and a null key is passed. Example: a
            // CASHIER or NONE requirement passes, while SUPERVISOR (level 1) against cashier (0)
            // fails and falls through to asking other users.
            if (hasLevel(cashierRole, requiredRole)) {
                callback.onAuthorized(privilege, null, code);
                return true;
            }
        }

        // Each round takes the next user id and asks the callback for that user's Authorizer. A
        // rank too low, a NotFoundException or a UserException shows an error and the loop asks
        // again. The loop ends only on a grant or when PrivilegeException or DatabaseException is
        // thrown inside it, which is reported before false is returned.
        UserIterator users = source.iterator();
        try {
            while (true) {
                try {
                    String userId = users.next();
                    Authorizer authorizer = callback.authorizerFor(userId);
                    if (hasLevel(authorizer.getRole(), requiredRole)) {
                        callback.onAuthorized(privilege, authorizer.getKey(), code);
                        return true;
                    }
                    AppContext.showError("", Messages.getBundle().getString("TPrivilegeController.Ten_uzytkownik_nie_ma_odpowiednich_uprawnien"));
                } catch (NotFoundException ex) {
                    AppContext.showError("", ex.getMessage());
                } catch (UserException ex) {
                    AppContext.showError("", ex.getMessage());
                }
            }
        } catch (PrivilegeException ex) {
            AppContext.showError("", ex.getMessage());
        } catch (DatabaseException ex) {
            // A database failure is both logged at SEVERE and shown to the operator as a warning.
            AppContext.getLogger().log(Level.SEVERE, Messages.getBundle().getString("TPrivilegeController.Blad_bazodanowy_podczas_autoryzacji"), ex);
            AppContext.showWarning("", ex.getMessage());
        }
        return false;
    }

    /**
     * Ranks a role by its code, ignoring case: NONE -1, CASHIER 0, SUPERVISOR 1, MANAGER 2,
     * SERVICE 3. Any other code also gets -1, the same rank as NONE. SERVICE therefore outranks
     * MANAGER.
     */
    public static int roleLevel(Role role) {
        if (role.getCode().equalsIgnoreCase("NONE")) {
            return -1;
        }
        if (role.getCode().equalsIgnoreCase("CASHIER")) {
            return 0;
        }
        if (role.getCode().equalsIgnoreCase("SUPERVISOR")) {
            return 1;
        }
        if (role.getCode().equalsIgnoreCase("MANAGER")) {
            return 2;
        }
        if (role.getCode().equalsIgnoreCase("SERVICE")) {
            return 3;
        }
        return -1;
    }
    
    /**
     * Inverse of roleLevel for levels 0 to 3. Every other number, including -1 and an out-of-range
     * setting such as 7, gives noneRole. Example: a stored "2" gives managerRole.
     */
    public static Role roleFromLevel(int level) {
        if (level == 0) {
            return cashierRole;
        }
        if (level == 2) {
            return managerRole;
        }
        if (level == 3) {
            return serviceRole;
        }
        if (level == 1) {
            return supervisorRole;
        }
        return noneRole;
    }

    /**
     * True when role ranks at least as high as requiredRole, so a NONE requirement is met by
     * every role.
     */
    private boolean hasLevel(Role role, Role requiredRole) {
        // Example: SERVICE (3) against MANAGER (2) passes; CASHIER (0) against SUPERVISOR (1)
        // fails.
        if (roleLevel(role) >= roleLevel(requiredRole)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Loads one role per privilege in allActions order. A privilege whose lookup returns null is
     * left out of the map and is then allowed without any check.
     */
    private void loadPrivileges() {
        for (Privilege privilege : allActions) {
            Role role = loadPrivilege(privilege);
            if (role != null) {
                putPrivilege(privilege, role);
            }
        }
    }

    private Role loadPrivilege(Privilege privilege) {
        Role result;
        try {
            // sprawdzanie, czy jest poziom ustawień uprawnień

            String levelCode = AppContext.settings().get("Privileges", privilege.getName());
            // A non-numeric stored value makes parseInt throw NumberFormatException, which the
            // generic handler below catches, leaving that privilege without a role.
            int level = Integer.parseInt(levelCode);
            result = roleFromLevel(level);
        } catch (ParameterException exception) {
            // A missing setting defaults to the cashier role and writes level "0" (roleLevel of
            // cashier) back into settings, so the next load reads it instead of defaulting again.
            result = cashierRole;
            try {
                String cashierLevel = Integer.toString(roleLevel(cashierRole));
                AppContext.settings().set("Privileges", privilege.getName(), cashierLevel);
                AppContext.getLogger().log(Level.INFO, Messages.getBundle().getString("TPrivilegeController.Dodano_parametr") + "Privileges/" + privilege.getName());
            } catch (ParameterException caught) {
                // If writing the default fails, only a warning is logged; the privilege still
                // requires the cashier role.
                AppContext.getLogger().log(Level.WARNING, caught.getMessage(), caught);
            }
        } catch (Exception exception) {
            AppContext.getLogger().log(Level.WARNING, exception.getMessage(), exception);
            result = null;
        }
        return result;
    }

    @Override
    public Access accessOf(Privilege privilege) {
        String privilegeKey = privilege.getName();
        Role userRole = PrivilegeController.noneRole;
        Role requiredRole = PrivilegeController.noneRole;
        if (!privileges.containsKey(privilegeKey)) {
            return Access.AVAILABLE;
        }
        requiredRole = privileges.get(privilegeKey);
        try {
            userRole = userSession.user().role();
            if (hasLevel(userRole, requiredRole)) {
                return Access.AVAILABLE;
            }
        } catch (MissingDataException ex) {
            if (hasLevel(cashierRole, requiredRole)) {
                return Access.AVAILABLE;
            }
        }
        return Access.AUTORIZATION;
    }
    /**
     * Set through setDelegate. When it is not null and the license check passes, authorize ranks
     * this authorizer instead of the session user.
     */
    protected Authorizer delegate = null;

    /**
     * Przypisuje moduł autoryzacyjny.
     *
     * @param authorizer obiekt implementujący interfejs autoryzacji dostępu do
     * funkcji.
     */
    @Override
    public void setDelegate(Authorizer authorizer) {
        delegate = authorizer;
    }
}
