/*
 * Logs operators in and out, ties each login to a cashier shift kept by the data module, and
 * starts or stops the printouts, prepaid server logins and monitor setting that go with it. One
 * session is current at a time; when another operator logs in, the current one is either closed or
 * suspended onto a list, and a later login by the same operator with matching privileges resumes
 * it. login runs the login dialog through LoginAttempt, decides with ShiftManager and
 * ShiftOpenController whether a shift opens, continues or is refused, then opens it and the view.
 * logout and suspendCurrent close shifts, and stopServices undoes the per-operator services.
 * initialize must run before login, since it creates the suspended list and the shift handle, and
 * shutdown calls closeAllSessions, which discards both the list and the handle.
 */
package pl.com.galnolix.pcpos7.application.main;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import unnamed.Answer;
import unnamed.ConfigException;
import unnamed.ConfigList;
import unnamed.ConfigSection;
import unnamed.ConfigStruct;
import unnamed.ConfigType;
import unnamed.CurrencyAmount;
import unnamed.CurrencyAmounts;
import unnamed.CurrencyNominal;
import unnamed.Currencies;
import unnamed.DatabaseException;
import unnamed.DecimalField;
import unnamed.FiscalDevice;
import unnamed.GastroView;
import unnamed.LoginError;
import unnamed.LoginException;
import unnamed.LoginResult;
import unnamed.LogoutError;
import unnamed.LogoutException;
import unnamed.LpFiscalDevice;
import unnamed.MonitorSetup;
import unnamed.Operator;
import unnamed.OperatorMonitor;
import unnamed.OperatorPrintout;
import unnamed.OperatorShift;
import unnamed.OptionValue;
import unnamed.OrderPanel;
import unnamed.OrderPanelAction;
import unnamed.PaymentFormAmount;
import unnamed.PaymentPanel;
import unnamed.PrepaidException;
import unnamed.PrepaidServer;
import unnamed.PrepaidServerEntry;
import unnamed.PrintException;
import unnamed.PrintableDocument;
import unnamed.SectionList;
import unnamed.SessionException;
import unnamed.Settings;
import unnamed.ShiftAction;
import unnamed.ShiftCloseException;
import unnamed.ShiftDataException;
import unnamed.ShiftDecision;
import unnamed.ShiftDocument;
import unnamed.ShiftManager;
import unnamed.ShiftOpenException;
import unnamed.ShiftReadException;
import unnamed.ShiftSessionHandle;
import unnamed.ValueKey;
import unnamed.VerifiedOperator;
import unnamed.ViewTab;

@SuppressWarnings("unused")
public class OperatorSessionController implements IOperatorSessionController {

	/**
	 * Set false and then true around opening the shift handle in initialize; isReady is read by
	 * the wait loop there.
	 */
	private boolean ready = false;
	private ShiftManager shiftManager = null;
	/**
	 * The operator session in use, or null when nobody is logged in; getCurrentSession throws in
	 * that case.
	 */
	private OperatorSession currentSession = null;
	private OperatorSessionView sessionView = null;
   /**
    * Shift handle opened once by initialize and closed by shutdown; while it is non-null,
    * initialize does not open it again.
    */
   ShiftSessionHandle handle = null;
   /**
    * Sessions put aside by suspendCurrent, searched by login to resume a returning operator. It is
    * null until initialize and again after closeAllSessions, so login needs initialize first.
    */
   private ArrayList<OperatorSession> suspendedSessions = null;
   private final int defaultLevel = 1;
   private final int maxLevel = 3;


	public OperatorSessionController( OperatorSessionView sessionView, ShiftManager shiftManager ) {
		this.sessionView = sessionView;
		this.shiftManager = shiftManager;
	}


	@Override
	public void printShiftDocument( ShiftDocument document ) throws PrintException {
		// The shift document is wrapped as a PrintableShiftDocument before going to the
		// application printer; print errors pass to the caller.
		AppContext.getPrinter().print( wrapDocument( document ) );
	}

   @Override
	@SuppressWarnings("all")
	public void login( OperatorSessionOpenInfo operatorSessionOpenInfo, ShiftOpenController shiftController )
			throws SessionException,  LoginException {

		OperatorSession previousSession = null;

		// Login is refused up front only when a session is open that the view will neither let
		// close nor let suspend, because otherwise the current session could not be put aside
		// later.
		if( currentSession != null && !( sessionView.canCloseSession() ) && !( sessionView.canSuspendSession() ) ) {
			throw new SessionException( Messages.getBundle().getString( "TAppOperatorSessionController.Aktualnie_otwarta_sesja_operatora_nie_moze_zostac_zamknieta" ) );
		}

		LoginAttempt attempt = new LoginAttempt( this );
		// The view fills in attempt.operator during the dialog; it stays null if the user cancels
		// or the credentials do not verify.
		sessionView.showLogin( attempt, operatorSessionOpenInfo );

		// No operator means the login failed, and the attempt's cancelled flag picks the error:
		// LoginCancelled for a user cancel, LoginParamsIncorrect for anything else.
		if( attempt.operator == null ) {
			if( attempt.isCancelled() ) {
				throw new LoginException( LoginError.LoginCancelled, "" );
			} else {
				throw new LoginException( LoginError.LoginParamsIncorrect, "" );
			}
		}

		try {
			// The same operator logging in again with matching privileges keeps the current
			// session as it is, and the method returns before any shift or view work.
			if( currentSession != null ) {
				if( currentSession.operator.getId().compareTo( attempt.operator.getId() ) == 0
						&& currentSession.operator.getPrivileges().matches( attempt.operator.getPrivileges() ) ) {
					return;
				}
			}		
		} catch( ConfigException e ) {
			AppContext.getLogger().log( Level.INFO, Messages.getBundle().getString( "TAppOperatorSessionController.Niekompatybilne_identyfikatory_bazodanowe_podczas_logowania" ), e );
			throw new SessionException( Messages.getBundle().getString( "TAppOperatorSessionController.Niekompatybilne_identyfikatory_bazodanowe_podczas_logowania" ) );
		}

		// Only the PL and EN languages change the application language; any other value leaves it
		// as it was.
		switch( attempt.operator.getLanguage() ) {
			case PL:
				AppContext.setLanguage( "pl" );
				break;

			case EN:
				AppContext.setLanguage( "en" );
				break;
		}

		boolean cashierServiceOpenedShift = false;
		boolean supervisorServiceOpenedShift = false;
		boolean serviceOpenedShift = false;
		boolean gastroCreatedNewShift = false;
		CurrencyAmount[] currencies = new CurrencyAmount[0];
		ShiftDecision decision = null;

		// When additional discount lines are enabled but the printer cannot print them, operators
		// with a shift privilege are refused. The printer kind is checked in order, PCL, then MPL,
		// then X, then any LP device, and the first match picks the error code, so an MPL printer
		// that also has an LP device reports the MPL error.
		if( AppContext.getDiscountSettings().isAdditionalDiscountLinesEnabled() && !AppContext.getPrinter().supportsAdditionalDiscountLines() ) {
			if( attempt.operator.getPrivileges().has( PrivilegeController.SERVICE_SHIFT ) 
					|| attempt.operator.getPrivileges().has( PrivilegeController.CASHIER_SHIFT ) ) {
				if( AppContext.isPclPrinter() ) {
					throw new LoginException( LoginError.FiscalPrinterNotSupportedAdditionalDiscountLinesPCL, "" );
				}
				if( AppContext.getFiscalDevices().isMplPrinter() ) {
					throw new LoginException( LoginError.FiscalPrinterNotSupportedAdditionalDiscountLinesMPL, "" );
				}
				if( AppContext.getFiscalDevices().isXPrinter() ) {
					throw new LoginException( LoginError.FiscalPrinterNotSupportedAdditionalDiscountLinesX, "" );
				}
				FiscalDevice[] devices = AppContext.getFiscalDevices().getDevices();
				for( FiscalDevice device : devices ) {
					if( device instanceof LpFiscalDevice ) {
						throw new LoginException( LoginError.FiscalPrinterNotSupportedAdditionalDiscountLinesLP, "" );
					}
				}

			}
		}

		// Operators with the service or cashier shift privilege go through the shift decision;
		// everyone else only gets the shift open request in the else branch further down.
		if( attempt.operator.getPrivileges().has( PrivilegeController.SERVICE_SHIFT ) 
				|| attempt.operator.getPrivileges().has( PrivilegeController.CASHIER_SHIFT ) ) {
			try {
				boolean requestOpen = true;
				int position = 0;

				// pozycja zmiany zależna od uprawnień operatora
				if( attempt.operator.getPrivileges().has( PrivilegeController.SERVICE_SHIFT ) ) {
					position = 0;
				} else if( attempt.operator.getPrivileges().has( PrivilegeController.SUPERVISOR_SHIFT ) ) {
					position = 3;
				} else if( attempt.operator.getPrivileges().has( PrivilegeController.MANAGER_SHIFT ) ) {
					position = 4;
				} else if( attempt.operator.getPrivileges().has( PrivilegeController.CASHIER_SHIFT ) ) {
					position = 2;
				}

				SectionList shifts = AppContext.getDataModule().getShifts().getShiftList();

				// ShiftManager chooses the action from the operator id, the position and the
				// current shift list; the later branches and event log entries all depend on this
				// decision.
				decision = shiftManager.decide( attempt.operator.getId(), position, shifts );
				// AbortLogin stops the login here only for service operators. A cashier-only
				// operator continues to the open request, where an accepted open throws the same
				// error while a service-opened shift lets the login go on.
				if( decision.getAction() == ShiftAction.AbortLogin ) {
					if( attempt.operator.getPrivileges().has( PrivilegeController.SERVICE_SHIFT ) ) {
						throw new SessionException( Messages.getBundle().getString( "TAppOperatorSessionController.Nie_mozna_otworzyc_sesji_dla_operatora" )
								+ decision.getMessage() );
					}
				} else if( !( attempt.operator.getPrivileges().has( PrivilegeController.CASHIER_SHIFT ) ) 
						&& !( attempt.operator.getPrivileges().has( PrivilegeController.SERVICE_SHIFT ) )
						|| !( sessionView.isFullShiftMode() )
						|| decision.getAction() != ShiftAction.ContinueExistingShift ) {
					// Continuing outside full shift mode never asks for a new open. It is treated
					// as a gastro shift unless shift continuation is set to NO, which later picks
					// the GASTRO_CASHIER session mode.
					if( decision.getAction() == ShiftAction.ContinueExistingShift ) {
							if( Settings.get().getShiftContinuationMode() != OptionValue.NO ) {
								gastroCreatedNewShift = true;
							}
							requestOpen = false;
						} else {
							// With no existing shift to continue, a new open is not requested if
							// this operator already has an open or interrupted shift in the list. An
							// unreadable entry is skipped.
							for( int i = 0; i < shifts.size(); i++ ) {
							    ConfigSection shift = shifts.get( i );
								try {
									ValueKey shiftOperatorId = shift.getKey( "OperatorId" );
									int shiftStatus = shift.getInt( "ShiftStatus" );
									if( shiftOperatorId.compareTo( attempt.operator.getId() ) == 0 ) {
										if( shiftStatus == DatabaseShifts.OPEN || shiftStatus == DatabaseShifts.INTERRUPTED ) {
											requestOpen = false;
										}
									}
								} catch( ConfigException e ) {
									e.printStackTrace();
								}
							}
						}

					} else {
						requestOpen = true;
					}

				// The shift controller asks about opening the shift, and its answer sets the flags
				// that later choose the session mode. A cancel ends the login, and types not
				// listed are ignored.
				if( requestOpen ) {
					ShiftOpenResponse response = shiftController.requestShiftOpen( attempt.operator );
					switch( response.getType() ) {
						case SHIFT_OPEN_ACCEPTED:
							if( attempt.operator.getPrivileges().has( PrivilegeController.CASHIER_SHIFT )
									&& decision.getAction() == ShiftAction.AbortLogin ) {
								throw new SessionException( Messages.getBundle().getString( "TAppOperatorSessionController.Nie_mozna_otworzyc_sesji_dla_operatora" )
										+ decision.getMessage() );
							}
							break;
						case SHIFT_OPEN_CANCELLED:
							throw new LoginException( LoginError.LoginCancelled, "" );
						case SHIFT_OPEN_SERVICE:
							cashierServiceOpenedShift = true;
							break;
						case SUPERVISOR_LOGIN:
							supervisorServiceOpenedShift = true;
							break;
						// Same AbortLogin check as for SHIFT_OPEN_ACCEPTED, and it additionally
						// marks the shift as created in gastro mode.
						case GASTRO_SHIFT_OPEN_ACCEPTED:
							if( attempt.operator.getPrivileges().has( PrivilegeController.CASHIER_SHIFT )
									&& decision.getAction() == ShiftAction.AbortLogin ) {
								throw new SessionException( Messages.getBundle().getString( "TAppOperatorSessionController.Nie_mozna_otworzyc_sesji_dla_operatora" )
										+ decision.getMessage() );
							}
							gastroCreatedNewShift = true;
							break;
						default:
							break;
					}
					// The cash-in amounts from the open request are passed on to openShift, logged
					// as a cash-in and printed after the session opens; they stay an empty array
					// when no open was requested.
					currencies = response.getCurrencies();
				}
			} catch( ShiftReadException e ) {
				// Both shift read and shift data errors are logged as SEVERE and rethrown as a
				// SessionException with the same message, keeping the cause.
				AppContext.getLogger().log( Level.SEVERE, Messages.getBundle().getString( "TAppOperatorSessionController.Blad_odczytu_danych_o_zmianach_kasjerow" ), e );
				throw new SessionException( Messages.getBundle().getString( "TAppOperatorSessionController.Blad_odczytu_danych_o_zmianach_kasjerow" ), e );
			} catch( ShiftDataException e ) {
				AppContext.getLogger().log( Level.SEVERE, Messages.getBundle().getString( "TAppOperatorSessionController.Blad_odczytu_danych_o_zmianach_kasjerow" ), e );
				throw new SessionException( Messages.getBundle().getString( "TAppOperatorSessionController.Blad_odczytu_danych_o_zmianach_kasjerow" ), e );
			}
		} else {
			// Operators without shift privileges still go through the open request, but only the
			// SUPERVISOR_LOGIN and SERVICE_LOGIN answers change anything; other answer types fall
			// through without a flag or an error.
			try {
				ShiftOpenResponse response = shiftController.requestShiftOpen( attempt.operator );
				switch( response.getType() ) {
					case SUPERVISOR_LOGIN:
						supervisorServiceOpenedShift = true;
						break;
					case SERVICE_LOGIN:
						serviceOpenedShift = true;
						break;
				}
				currencies = response.getCurrencies();
			} catch( ShiftDataException e ) {
				AppContext.getLogger().log( Level.SEVERE, Messages.getBundle().getString( "TAppOperatorSessionController.Blad_odczytu_danych_o_zmianach_kasjerow" ), e );
				throw new SessionException( Messages.getBundle().getString( "TAppOperatorSessionController.Blad_odczytu_danych_o_zmianach_kasjerow" ), e );
			}
		}

		boolean stopServices = false;
		Operator oldOperator = null;
		// The previous session is kept so the finally block can end it if opening the new shift
		// fails.
		if( currentSession != null ) {
			previousSession = currentSession;
			// suspendCurrent returns true when it closed the shift, which means the old operator's
			// view must be disposed and their services stopped once the new shift is open.
			stopServices = suspendCurrent();
			oldOperator = currentSession.getOperator();
			sessionView.closeSession( stopServices );
			currentSession = null;
		}

		// A suspended session of the same operator id with matching privileges becomes current
		// again and leaves the list; an entry whose id cannot be compared is skipped.
		for( int i = 0; i < suspendedSessions.size(); i++ ) {
			try {
				if( suspendedSessions.get( i ).operator.getId().compareTo( attempt.operator.getId() ) == 0 
						 && suspendedSessions.get( i ).operator.getPrivileges().matches( attempt.operator.getPrivileges() ) ) {
					currentSession = suspendedSessions.get( i );
					suspendedSessions.remove( i );
					break;
				}
			} catch( ConfigException e ) {
				continue;
			}
		}

		OperatorShift opened = null;
		boolean operatorShiftOpened = false;

		try {
			// A new shift record is created only when the shift was neither opened in service mode
			// by the cashier nor continued. For example, a ContinueExistingShift decision makes
			// openShift reuse the operator's existing shift.
			boolean continueShift = ( decision != null 
					&& decision.getAction() == ShiftAction.ContinueExistingShift );
			boolean createNewShift = !( cashierServiceOpenedShift ) && !( continueShift );

			// buildCurrencyParams can throw when the amounts have no default currency; the generic
			// catch below turns that into a SessionException, and the finally block puts the
			// session state back.
			opened = AppContext.getDataModule().getShifts().openShift(
					attempt.operator.getId(),
					shiftManager,
					buildCurrencyParams( currencies ),
					createNewShift );
			operatorShiftOpened = true;

			// The event log records a service or normal shift open for CreateNewShift and a
			// continuation for ContinueExistingShift. Other decisions log nothing, and operators
			// without a decision (no shift privilege) always log a shift open.
			if( decision != null ) {
				switch( decision.getAction() ) {
					case CreateNewShift:
						if( cashierServiceOpenedShift ){
							AppContext.getEventLog().serviceShiftOpened( attempt.operator.getCode() );
						} else {
							AppContext.getEventLog().shiftOpened( attempt.operator.getCode() );
						}
						break;
					case ContinueExistingShift:
						AppContext.getEventLog().shiftContinued( attempt.operator.getCode() );
						break;
				}
			} else {
				AppContext.getEventLog().shiftOpened( attempt.operator.getCode() );
			}

			if( currencies.length != 0 ){
				AppContext.getEventLog().cashIn( attempt.operator.getCode(), currencies );
			}

		} catch( DatabaseException e ) {
			e.printStackTrace();
			throw new SessionException( Messages.getBundle().getString( "TAppOperatorSessionController.Nie_mozna_otworzyc_sesji_dla_operatora_1" ), e );
		} catch( ShiftOpenException e ) {
			e.printStackTrace();
			throw new SessionException( e.getMessage(), e );
		} catch( Exception e ) {
			e.printStackTrace();
			throw new SessionException( Messages.getBundle().getString( "TAppOperatorSessionController.Nie_mozna_otworzyc_sesji_dla_operatora_1" ), e );
		} finally {
			// On failure no session stays current. A suspended session resumed above goes back to
			// the suspended sessions. The previous session was already closed or suspended by
			// suspendCurrent, so its operator is cleared, the view shows that no one is logged in
			// and, when it was closed, its services stop.
			if( !( operatorShiftOpened ) ) {
				if( currentSession != null ) {
					suspendedSessions.add( currentSession );
					currentSession = null;
				}
				if( previousSession != null ) {
					AppContext.clearOperator();
					sessionView.closeSession( stopServices );
					if( stopServices ) {
						stopServices( oldOperator, shiftController.isOperatorPrintoutEnabled() );
					}
				}
			}
		}

		// After the new shift is open, a previous session that was closed rather than suspended
		// has its active view disposed and its services stopped; errors here are printed and do
		// not stop the login.
		try {
			if( stopServices ) {
				if( this.sessionView.getActiveView() != null ) {
					sessionView.getActiveView().dispose( true );
				}
				if( oldOperator != null ) {
					stopServices( oldOperator, shiftController.isOperatorPrintoutEnabled() );
				}
			}
		} catch( Exception e ) {
			e.printStackTrace();
		}

		// A null currentSession here means no suspended session was resumed, so a new session is
		// built over the opened shift. The mode is picked by the first flag set in this order:
		// cashier service, service, supervisor, gastro, and otherwise full cashier.
		if( currentSession == null ) {
			currentSession = new OperatorSession( this, attempt.operator, opened );
			if( cashierServiceOpenedShift ) {
				sessionView.openSession( currentSession.operator.getDisplayInfo( true ), SessionMode.CASHIER_SERVICE );
			} else if( serviceOpenedShift ) {
				sessionView.openSession( currentSession.operator.getDisplayInfo( true ), SessionMode.SERVICE );
			} else if( supervisorServiceOpenedShift ) {
				sessionView.openSession( currentSession.operator.getDisplayInfo( true ), SessionMode.SUPERVISOR );
			} else if( gastroCreatedNewShift ) {
				sessionView.openSession( currentSession.operator.getDisplayInfo( true ), SessionMode.GASTRO_CASHIER );
			} else {
				sessionView.openSession( currentSession.operator.getDisplayInfo( true ), SessionMode.CASHIER_FULL );
			}

			if( currentSession == null ) {
				return;
			}

			// The login printout, the opening cash-in printout and the prepaid logins run only for
			// new sessions of shift operators; a resumed session skips them.
			if( attempt.operator.getPrivileges().has( PrivilegeController.SERVICE_SHIFT ) 
					|| attempt.operator.getPrivileges().has( PrivilegeController.CASHIER_SHIFT ) ) {
				try {
					if( shiftController.isOperatorPrintoutEnabled() ) {
						AppContext.getPrinter().printLogin( new OperatorPrintout( attempt.operator ) );
					}
					if( currencies.length != 0 ) {
						AppContext.getPrinter().printCashIn( new OperatorPrintout( attempt.operator  ), "", Messages.getBundle().getString( "TAppOperatorSessionController.Wplata_na_otwarcie_zmiany" ),
								CurrencyAmounts.fromCurrencies( currencies ) );
					}
				} catch( PrintException e ) {
					AppContext.showError( Messages.getBundle().getString( "TAppOperatorSessionController.Blad_podczas_wydruku_informacji_o_zalogowaniu_kasjera" ),
							e.getMessage() );
				}
				String operatorId = attempt.operator.getCode();

				// The access level sent to the prepaid servers stays 0 if reading it throws.
				int proceduresAccessLevel = 0;
				try {
					proceduresAccessLevel = attempt.operator.getAccessLevel();
				} catch( Exception ex ) {
				}
				String name = attempt.operator.getFirstName();
				String surname = attempt.operator.getLastName();
				int token = AppContext.getDataModule().getSessionToken();

				// The main prepaid server and then each configured extra server are logged in with
				// the same data. Each failure is shown with the server's name and does not stop
				// the others.
				try {
					AppContext.getPrepaidServer().login( 
							operatorId,
							proceduresAccessLevel,
							name,
							surname,
							token );
				} catch( PrepaidException e ) {
					AppContext.showError( Messages.getBundle().getString( "TAppOperatorSessionController.Blad_podczas_logowania_do_serwera_prepaid" ),
							e.getMessage() );
				}
				// logowanie do dodatkowych serwerów prepaid
				Iterator<PrepaidServerEntry> it = AppContext.getPrepaidServers().getEntries().iterator();
				while( it.hasNext() ) {                   
					PrepaidServerEntry record = it.next();

					try {
						PrepaidServer server = AppContext.getPrepaidServers().getServer( record.getName() );
						server.login( operatorId,
								proceduresAccessLevel,
								name,
								surname,
								token );
					} catch( Exception e ) {                           
						AppContext.showError( Messages.getBundle().getString( "TAppOperatorSessionController.Blad_podczas_logowania_do_serwera_prepaid" )
								+ " " + record.getName(), e.getMessage() );
					}
				}                
			}
		} else {
			// A resumed session gets the newly opened shift and its saved view back instead of a
			// new view.
			currentSession.setShift( opened );
			sessionView.resumeSession( currentSession.operator, currentSession.getView() );
		}

		// The session is activated before the start screen is shown, so the start screen always
		// finds an active operator.
		currentSession.activate();
		if( attempt.isStartScreenRequested() && shiftController.isStartScreenEnabled() ) {
			AppContext.getMainWindow().showStartScreen();
		}

		// The device id is read through the session context, which assumes activation has made
		// this session the context's operator session; the receipt and report sets are loaded for
		// that device.
		String deviceId = AppContext.getSessionContext().getOperatorSession().getDeviceId();

		AppContext.getDataModule().getOperatorConfig().loadReceiptSets( deviceId );

		AppContext.getDataModule().getOperatorConfig().loadReportSets( deviceId );
		List<?> receiptSets = AppContext.getDataModule().getOperatorConfig().getReceiptSets();
		sessionView.setOperatorLists( receiptSets );
		List<?> reportSets = AppContext.getDataModule().getOperatorConfig().getReportSets();
		sessionView.setOperatorLists( reportSets );
		OperatorMonitor monitor = AppContext.getMonitor();			
		// Any failure setting the monitor operator becomes a SessionException, but by then the
		// session is already current and active.
		try {
			monitor.setOperator( AppContext.getSessionContext().getOperatorSession().getOperator().getNumericId() );
		} catch( Throwable e ) {
			throw new SessionException( "Monitoring: Błąd ustawiania operatora", e );
		}           
		MonitorSetup.configure( AppContext.getMonitorAddress(), AppContext.getMonitorPort(), AppContext.getMonitorStation() );
		// The outdated delivery bills prompt is shown only when a gastro shift was newly created
		// by a CreateNewShift decision, gastro features are on and the application is in gastro
		// mode. The user must answer YES and the active view must be a GastroView; the conditions
		// are checked left to right, so the question is asked before the view type is checked.
		if( gastroCreatedNewShift
				&& decision.getAction() == ShiftAction.CreateNewShift
				&& AppContext.getDataModule().getOperatorConfig().hasOutdatedDeliveryBills()
				&& !( Settings.get().isGastroFeatureDisabled() )
				&& AppContext.isGastroMode()
				&& ( AppContext.getMainWindow().ask( Messages.getBundle().getString( "TAppOperatorSessionController.Uwaga" ),
					Messages.getBundle().getString( "TAppOperatorSessionController.Isnieja_zrealizowane_rachunki_w_dostawie_ze_starsza_data" ) )
						== Answer.YES )
				&& sessionView.getActiveView() instanceof GastroView ) {
			GastroView gastroView = ( GastroView )sessionView.getActiveView();
			// Only the first tab is handled: an order panel is prepared and its action run
			// directly, and a payment panel is selected, reloaded and refreshed.
			ViewTab panel = gastroView.getTabs().getTab( 0 );
			if( panel instanceof OrderPanel ) {
				OrderPanel orderPanel = ( OrderPanel )panel;
				orderPanel.prepare();
				new OrderPanelAction( orderPanel ).actionPerformed( null );
			} else if( panel instanceof PaymentPanel ){
				gastroView.getTabs().selectTab( 0 );
				PaymentPanel paymentPanel = ( PaymentPanel )panel;
				paymentPanel.reload();
				paymentPanel.refresh();
			}

		}
		// After a gastro shift is created, any saved delivery filter selection is applied again.
		if( gastroCreatedNewShift && !( Settings.get().isGastroFeatureDisabled() ) && AppContext.getDeliveryModule() != null
				&& AppContext.getDeliveryModule().getFilter().getSelection() != null ) {
			AppContext.getDeliveryModule().getFilter().apply( AppContext.getDeliveryModule().getFilter().getSelection() );
		}
	}

	@Override
	public void logout( final OperatorSessionCloseInfo closeInfo, boolean isServiceLogout ) throws LogoutException {

		ShiftCloseParameters parameters = null;
		boolean isRaportXRequested = false;
		boolean isRaportZRequested = false;

		// Logout is refused while the view cannot close the current session; getCurrentSession
		// then throws if nobody is logged in, and that is rethrown as a LogoutException.
		if( currentSession != null && !( sessionView.canCloseSession() ) ) {
			throw new LogoutException( LogoutError.LogoutSessionCannotBeClosed );
		}

		try {
			if( !( getCurrentSession().isShiftOpen() ) ) {
				throw new LogoutException( LogoutError.LogoutShiftNotOpened );
			}

		} catch( SessionException e ) {
			throw new LogoutException( Messages.getBundle().getString( "TAppOperatorSessionController.Blad_podczas_wylogowywania_kasjera" ), e );
		}

		// Close rights are checked before confirmation, so an operator without rights gets
		// LogoutInsufficientPrivileges even if they would have cancelled.
		if( !closeInfo.hasCloseRights() ) {
			throw new LogoutException( LogoutError.LogoutInsufficientPrivileges );
		}
		if( !closeInfo.isConfirmed() ) { // nie potwierdzono zamkniecia
			throw new LogoutException( LogoutError.LogoutCancelled );
		}

		// The drawer opens before the close parameters are asked for, which is why a normal logout
		// cannot be cancelled from here on.
		if( closeInfo.isDrawerOpenRequested() ) {
			AppContext.getPrinter().openDrawer();
			AppContext.getEventLog().drawerOpened( currentSession.getOperator().getCode() );
		}

		isRaportXRequested = closeInfo.isXReportRequested();
		isRaportZRequested = closeInfo.isZReportRequested();

		parameters = closeInfo.getCloseParameters();

		// po otwarciu szuflady zamykania zmiany nie można anulować
		while( parameters.isCancelled() ) {
			if( isServiceLogout ) {
				throw new LogoutException( LogoutError.LogoutCancelled );
			}
			closeInfo.showError( Messages.getBundle().getString( "TAppOperatorSessionController.Po_otwarciu_szuflady_nie_mozna_anulowac_zamykania_zmiany" ) );
			parameters = closeInfo.getCloseParameters();
		}

		try {
			// Without a payout, an empty amount array is passed, which buildCurrencyParams turns
			// into the default currency id, an EMPTY value and an empty currency list.
			boolean closeShift = parameters.hasPayout();
			ConfigSection closeShiftParams;
			if( closeShift )
			{
				closeShiftParams = buildCurrencyParams( parameters.getCurrencies() );
			} else {
				closeShiftParams = buildCurrencyParams( new CurrencyAmount[ 0 ] );                
			}

			try {                
				// Outside full shift mode the close is passed as temporary; the final flag comes
				// from the close info.
				boolean temporaryCloseShift = !sessionView.isFullShiftMode();

				// A ShiftCloseException from closing is shown to the user and the logout still
				// goes on; print errors after a successful close are shown the same way.
				ShiftDocument closingShiftDocument = AppContext.getDataModule().getShifts().closeShift( currentSession.getShiftKey(), temporaryCloseShift, closeShiftParams, parameters, closeInfo.isShiftCloseFinal() );
				try {
					if( closeShift )
					{
						AppContext.getPrinter().printCashOut( new OperatorPrintout( currentSession.getOperator() ), "", Messages.getBundle().getString( "TAppOperatorSessionController.Wyplata_na_zamkniecie_zmiany" ),
								CurrencyAmounts.fromCurrencies( parameters.getCurrencies() ) );
						AppContext.getEventLog().cashOut( currentSession.getOperator().getCode(), parameters.getCurrencies() );
					}
					if( closeInfo.isDocumentPrintRequested() ) {
						// The document is read back by the key of the closing document, and the
						// closing document's summary and details are copied onto it before
						// printing.
						ShiftDocument printDocument = AppContext.getDataModule().getShifts().getDocument( closingShiftDocument.getKey(), null );
						printDocument.setSummary( closingShiftDocument.getSummary() );
						printDocument.setDetails( closingShiftDocument.getDetails() );
						AppContext.getPrinter().print( wrapDocument( printDocument ) );
					} else {
						closeInfo.onDocumentPrintSkipped();
					}
					// When both reports are requested, the Z report prints before the X report.
					if( isRaportZRequested ) {
						AppContext.getMainWindow().printZReport();
					}
					if( isRaportXRequested ) {
						AppContext.getMainWindow().printXReport( false, true );
					}
				} catch( Exception e ) {
					closeInfo.showError( Messages.getBundle().getString( "TAppOperatorSessionController.Blad_wydruku_na_drukarce_fiskalnej" ) + e.getMessage() );
				}
			} catch( ShiftCloseException e ) {
				AppContext.getLogger().log( Level.SEVERE, "Błąd podczas zamykania zmiany", e );
				closeInfo.showError( e.getMessage() );
			}

			// The session is cleared, the operator removed from the context and the view closed
			// with services stopped; any exception from here or earlier is wrapped as a
			// LogoutException.
			Operator oldOperator = currentSession.getOperator();
			AppContext.getEventLog().loggedOut( currentSession.getOperator().getCode() );
			currentSession = null;

			AppContext.clearOperator();

			sessionView.closeSession( true );

			if( oldOperator != null ) {
				stopServices( oldOperator, closeInfo.isOperatorPrintoutEnabled() );
			}

		} catch( Exception e ) {
			throw new LogoutException( Messages.getBundle().getString( "TAppOperatorSessionController.Blad_podczas_wylogowywania_kasjera" ), e );
		}
	}

	private PrintableDocument wrapDocument( final ShiftDocument document ) {
		return new PrintableShiftDocument( document );
	}

	@Override
	public void releaseSession() throws SessionException {
		boolean stopServices = false;
		Operator oldOperator = null;
       
		if( currentSession != null ) {                       
			stopServices = suspendCurrent();
			oldOperator = currentSession.getOperator();
		}

		currentSession = null;

		AppContext.clearOperator();

		sessionView.closeSession( stopServices );

		if( oldOperator != null ) {
			stopServices( oldOperator, true );
		}
	}

    /**
     * Ends the current session in one of two ways. If the view allows closing, the shift is closed
     * and true is returned so the caller stops that operator's services. If it only allows
     * suspending, the session goes onto suspendedSessions and false is returned. If neither is
     * allowed, or closing the shift fails in the database, a SessionException is thrown and nothing
     * changes. Precondition: currentSession is not null.
     */
    private boolean suspendCurrent() throws SessionException {
      boolean stopServices = false;
      // The operator is read before any change, so the event log entry at the end names the
      // session that was ended.
      final Operator operator = currentSession.getOperator();
      if( sessionView.canCloseSession() ) {
         try {
            // Closing passes no currency parameters or close parameters; a ShiftCloseException is
            // printed and ignored, so the method still returns true.
            AppContext.getDataModule().getShifts().closeShift( currentSession.getShiftKey(), false, null, null, true );
         } catch( DatabaseException ex ) {
            throw new SessionException( Messages.getBundle().getString( "TAppOperatorSessionController.Aktualnie_otwarta_sesja_operatora_nie_moze_zostac_zamknieta" ), ex );
         } catch( ShiftCloseException ex ) {
            ex.printStackTrace();
         }
         stopServices = true;
      } else if( sessionView.canSuspendSession() ) {
         // sesja zostaje zawieszona i zapamiętana na liście sesji oczekujących
         try {
            // Suspending closes the shift with the default currency and an empty value, then keeps
            // the session and its active view so login can resume both.
            final ConfigSection closeShiftParams = buildDefaultCurrencyParams();
            AppContext.getDataModule().getShifts().closeShift( currentSession.getShiftKey(), false, closeShiftParams, null, true );
         } catch( DatabaseException ex ) {
            throw new SessionException( Messages.getBundle().getString( "TAppOperatorSessionController.Aktualnie_otwarta_sesja_operatora_nie_moze_zostac_zamknieta" ), ex );
         } catch( ShiftCloseException ex ) {
            ex.printStackTrace();
         }

         currentSession.suspend();
         currentSession.setView( sessionView.getActiveView() );
         suspendedSessions.add( currentSession );
      } else {
         throw new SessionException( Messages.getBundle().getString( "TAppOperatorSessionController.Aktualnie_otwarta_sesja_operatora_nie_moze_zostac_zamknieta" ) );
      }
      AppContext.getEventLog().sessionEnded( operator.getCode() );
      return stopServices;
    }

    /**
     * Undoes the per-operator services of a service or cashier operator: the logout printout when
     * enabled, then the main prepaid server and each configured extra server. Errors from the
     * extra servers are ignored, while errors from the printout or the main server reach the
     * caller; other operators have nothing to stop.
     */
    private void stopServices( Operator operator, boolean printoutEnabled ) {
		if( operator.getPrivileges().has( PrivilegeController.SERVICE_SHIFT ) 
				|| operator.getPrivileges().has( PrivilegeController.CASHIER_SHIFT ) ) {
			if( printoutEnabled ) {
				AppContext.getPrinter().printLogout( new OperatorPrintout( operator ) );
			}
			AppContext.getPrepaidServer().logout();

			// Zatrzymanie serwisów prepaid
			Iterator<PrepaidServerEntry> it = AppContext.getPrepaidServers().getEntries().iterator();
			while( it.hasNext() ) {
				PrepaidServerEntry record = it.next();

				try {
					PrepaidServer server = AppContext.getPrepaidServers().getServer( record.getName() );
					server.logout();
				} catch( Exception e ) {
					// nie robi nic
				}
			}
		}
	}

	/**
	 * Ends the current session through suspendCurrent, then disposes the views of all suspended
	 * sessions and empties the list. The list is left null, so initialize must run again before
	 * the next login.
	 */
	public void closeAllSessions() throws Exception {
		Operator oldOperator = null;

		if( currentSession != null ) {
			// Errors from suspendCurrent leave currentSession set and reach the caller; shutdown
			// swallows them.
			suspendCurrent();
			oldOperator = currentSession.getOperator();
		}

		currentSession = null;

		if( suspendedSessions != null ) {
			for( int i = 0; i < suspendedSessions.size(); i++ ) {
				suspendedSessions.get( i ).getView().dispose( true );
			}
			suspendedSessions.clear();
		}

		if( oldOperator != null ) {
			stopServices( oldOperator, true );
		}

		suspendedSessions = null;        
	}

   private synchronized void setReady( boolean state ) {
      ready = state;
   }
   
   private synchronized boolean isReady() {
      return ready;
   }
         
	@Override
	public void initialize() {
      // The ready flag is synchronized because isReady is polled in the loop below. It turns true
      // once the handle is open, whether on this call or an earlier one.
      setReady( false );
      if( this.handle == null ) {
         try {
            AppContext.getDataModule().getShifts().initialize();
         } catch( DatabaseException e ) {
            e.printStackTrace();
         }
         // The handle is opened even when initializing the shift store failed; that failure is
         // only printed.
         this.handle = AppContext.getDataModule().getShifts().openHandle();
      }
      setReady( true );
      
      // The suspended list is created only when missing, so a repeated initialize keeps sessions
      // already suspended.
      if( suspendedSessions == null ) {
         suspendedSessions = new ArrayList<OperatorSession>();
      }
      
      while( !isReady() ) {
         try {
            Thread.sleep( 10 );
         } catch( InterruptedException e ) {
            AppContext.getLogger().log( Level.INFO, "", e );
         }
      }
      
       // The subsite is reset to null on every call, after the handle is ready.
       AppContext.getDataModule().getShifts().setSubsite( null );
	}

   @Override
   public void shutdown() {
      try {
         closeAllSessions();
      } catch( Exception ex ) {}
      this.handle.close();
      this.handle = null;
      this.sessionView = null;
   }


	@Override
	public IOperatorSession getCurrentSession() throws SessionException {
		// Throws instead of returning null, so callers such as logout get a SessionException when
		// nobody is logged in.
		if( currentSession == null ) {
			throw new SessionException( Messages.getBundle().getString( "TAppOperatorSessionController.Brak_zalogowanego_operatora" ) );
		}
		return currentSession;
	}

	/**
	 * Builds the shift currency parameters. CurrencyId and CurrencyValue come from the default
	 * currency (the last one wins if there are several), and every currency goes into
	 * CurrencyInfo. An empty array gives the default id, an EMPTY value and an empty list; amounts
	 * with none in the default currency throw. Entries that fail to be added are logged and
	 * skipped.
	 */
	private ConfigSection buildCurrencyParams( final CurrencyAmount[] currencies ) throws Exception {
		// zbudowanie parametrów walut zmiany
		ConfigStruct params = new ConfigStruct();

		// zbudowanie listy walut
		ConfigList currencyInfoList = new ConfigList( ConfigType.STRUCT );
		// Each default-currency entry overwrites CurrencyId and CurrencyValue. For example, a
		// default currency with TotalInCurrency 100 and another currency with 20 gives
		// CurrencyValue 100.0 and two CurrencyInfo entries.
		for( int i = 0; i < currencies.length; i++ ) {
			if( currencies[ i ].getCurrency().isDefault() == true ) {
				params.put( "CurrencyId", currencies[ i ].getCurrency().getId() );
				params.put( "CurrencyValue", currencies[ i ].getTotalInCurrency().toDouble() );
			}
		}

		if( params.hasValue( "CurrencyId" ) ) {
			for( int i = 0; i < currencies.length; i++ ) {
				ConfigStruct currencyConfig = new ConfigStruct();
				currencyConfig.put( "Currency", currencies[ i ].getCurrency().getName() );
				currencyConfig.put( "CurrencyRate", currencies[ i ].getRate().toDouble() );
				currencyConfig.put( "CurrencyCode", currencies[ i ].getCurrency().getCode() );
				currencyConfig.put( "Total", currencies[ i ].getTotal().toDouble() );
				currencyConfig.put( "TotalInCurrency", currencies[ i ].getTotalInCurrency().toDouble() );
				currencyConfig.put( "Change", currencies[ i ].getChange().toDouble() );
				currencyConfig.put( "ChangeInCurrency", currencies[ i ].getChangeInCurrency().toDouble() );
				ConfigList formsConfig = new ConfigList( ConfigType.STRUCT );
				PaymentFormAmount[] forms = currencies[ i ].getPaymentForms();


				for( int j = 0; j < forms.length; j++ ) {
					ConfigStruct formConfig = new ConfigStruct();
					formConfig.put( "Value", forms[ j ].getValue().toDouble() );
					formConfig.put( "ValueInCurrency", forms[ j ].getValueInCurrency().toDouble() );
					formConfig.put( "Description", forms[ j ].getDescription() );
					formConfig.put( "PaymentForm", forms[ j ].getPaymentForm().getName() );
					// CurrencyNominal is added only for a non-empty nominal array, and null
					// nominals inside it are skipped.
					if( forms[ j ].getNominals() != null ) {
						if( forms[ j ].getNominals().length > 0 ) {
							ConfigList nominalsConfig = new ConfigList( ConfigType.STRING );
							for( CurrencyNominal nominal : forms[ j ].getNominals() ) {
								if( nominal != null ) {
									nominalsConfig.add( nominal.toString() );
								}
							}
							formConfig.put( "CurrencyNominal", nominalsConfig );
						}
					}
					try {
						formsConfig.add( formConfig );
					} catch( ConfigException e ) {
						e.printStackTrace();
					}
				}
				currencyConfig.put( "PaymentForms", formsConfig );
				try {
					currencyInfoList.add( currencyConfig );
				} catch( ConfigException e ) {
					e.printStackTrace();
				}
			}
			params.put( "CurrencyInfo", currencyInfoList );
		} else if( currencies.length == 0 ) {
			params.put( "CurrencyId", Currencies.getDefaultId() );
			params.put( "CurrencyValue", DecimalField.EMPTY.toDouble() );
			params.put( "CurrencyInfo", new ConfigList( ConfigType.STRUCT ) );
		} else {
			throw new Exception( Messages.getBundle().getString( "TAppOperatorSessionController.Brak_waluty_domyslnej" ) );
		}

		return params;
	}

	/**
	 * Carries only the default currency id and an EMPTY value, with no CurrencyInfo; used when
	 * suspending a session.
	 */
	private ConfigSection buildDefaultCurrencyParams() {
		ConfigStruct params = new ConfigStruct();

		params.put( "CurrencyId", Currencies.getDefaultId() );
		params.put( "CurrencyValue", DecimalField.EMPTY.toDouble() );

		return params;
	}

	@Override
	public VerifiedOperator findOperator( String operatorId, String password ) {
		final LoginAttempt attempt = new LoginAttempt( this );
		if( attempt.verify( operatorId, password.toCharArray() ) == LoginResult.OK ) {
			return attempt.getVerifiedOperator();
		}
		return null;
	}

	@Override
	public VerifiedOperator findOperatorByCard( String magCode ) {
		final LoginAttempt attempt = new LoginAttempt( this );
		if( attempt.verifyCard( magCode.toCharArray() ) == LoginResult.OK ) {
			return attempt.getVerifiedOperator();
		}
		return null;
	}
}
