/*
 * Drives one card-terminal session for a POS editor. executePayment picks a sale or refund, a
 * day-close report or a last-transaction reprint from the editor's direction, and each is a
 * polling loop over context.terminal.readState() with short sleeps between polls. Sales and
 * refunds go through runTransaction, which may first drain a ready batch report via
 * printDailyReport and passes terminal dialogs to the user through handleTerminalDialog and a
 * DialogTask thread. Results are printed through context.printer after freePrinter, then written
 * back to the editor with setAcceptance, setSessionFinished, setDeclinedMessage and
 * setAccountNumber. The finally block in executePayment closes the terminal whichever branch ran.
 */
package unnamed;

import java.util.ArrayList;
import java.util.logging.Level;

import pl.com.galnolix.cardpayment.ECardPaymentException;
import pl.com.galnolix.cardpayment.ECardPaymentPrinterException;
import pl.com.galnolix.cardpayment.ICardPaymentEditor;
import pl.com.galnolix.cardpayment.ICardPaymentEditor.CP_Direction;
import pl.com.galnolix.cardpayment.ICardPaymentPrinter;
import pl.com.galnolix.cardpayment.ICardPaymentPrinter.IEFTPrintableData;
import pl.com.galnolix.cardpayment.ICardPaymentPrinter.REPORT_MODE;
import pl.com.galnolix.cardpayment.ICardPaymentTransaction;
import pl.com.galnolix.cardpayment.ICardPaymentVisualEditorListener;
import pl.com.galnolix.cardpayment.ICardPaymentVisualEditorListener.EVEAuthorityLevel;
import pl.com.galnolix.cardpayment.ICardPaymentVisualEditorListener.EVEDialogResult;
import pl.com.galnolix.cardpayment.ICardPaymentVisualEditorListener.EVEDialogType;
import pl.com.galnolix.cardpayment.ICardPaymentVisualEditorListener.EVEInputMode;
import pl.com.galnolix.cardpayment.Messages;
import pl.com.galnolix.cardpayment.TCardPaymentDailyReportData;
import pl.com.galnolix.cardpayment.TCardPaymentDailyReportData.TEFTDailyReportPrintableData;
import pl.com.galnolix.cardpayment.TCardPaymentTools;
import pl.com.galnolix.cardpayment.TTag;

/**
 * Keeps no state of its own beyond the UI listener and the shared PaymentContext; all terminal,
 * printer, logging and settings access goes through the context.
 */
final class CardPaymentTransaction implements ICardPaymentTransaction {
	/**
	 * Receives status text, lock, unlock and close requests, yes/no questions, input dialogs and
	 * error boxes for the whole session.
	 */
	final ICardPaymentVisualEditorListener listener;
	/**
	 * Supplies the terminal link, printer and printer profile, receipt and report settings, report
	 * file, logger, and the cashbackEnabled and dailyReportRequested flags read here.
	 */
	final PaymentContext context;

	public CardPaymentTransaction(ICardPaymentVisualEditorListener listener, PaymentContext context) {
		this.listener = listener;
		this.context = context;
	}

	/**
	 * Locks the editor before any terminal traffic. A successful sale or refund closes the editor,
	 * while a failure unlocks it with the error message on screen. The two report branches handle
	 * their own errors and never reach the catch below.
	 */
	@Override
	public void executePayment(final ICardPaymentEditor cardPaymentEditor) {
		listener.lockEditor();
		listener.setMessage("Łączenie z terminalem...");

		try {
			TransactionResult result = null;
			switch (cardPaymentEditor.getDirection()) {
			case CPD_Sale:
			case CPD_Refund:
				context.log.log(Level.FINE, String.format("-> Rozpoczęcie transakcji na kwotę %sz\u0142", cardPaymentEditor.getAmount().format("0.00")));
				// runTransaction returns only an accepted result; a decline arrives as
				// TransactionFailedException and is handled by the outer catch, which prints the
				// decline slip.
				result = runTransaction(cardPaymentEditor);
				// Print failures are caught here and not rethrown, so an accepted payment is still
				// recorded as accepted below even when no receipt comes out.
				try {
					listener.setMessage("Trwa wydruk...");
					// The printer is freed before each receipt print, and the card's account
					// number is passed along with the two flags.
					context.printer.freePrinter(true, true, result.accountNumber);
					if (result.isNonApproval()) {
						TCardPaymentTools.print(context.printerProfile, ICardPaymentPrinter.PRINT_TYPE.NON_APPROVAL, context.printer, context.receiptSettings, result.toPrintableData(cardPaymentEditor), listener);
					} else {
						// Slip choice for an approved result: a PIN method prints a PIN slip, a
						// signature method prints a SIGNATURE slip through the shorter print
						// overload with flag true, and any other method prints NON_APPROVAL.
						switch (result.authMethod()) {
						case am_PIN:
							TCardPaymentTools.print(context.printerProfile, ICardPaymentPrinter.PRINT_TYPE.PIN, context.printer, context.receiptSettings, result.toPrintableData(cardPaymentEditor), listener);
							break;

						case am_Signature:
							TCardPaymentTools.print(ICardPaymentPrinter.PRINT_TYPE.SIGNATURE, context.printer, result.toPrintableData(cardPaymentEditor), true);
							break;

						default:
							TCardPaymentTools.print(context.printerProfile, ICardPaymentPrinter.PRINT_TYPE.NON_APPROVAL, context.printer, context.receiptSettings, result.toPrintableData(cardPaymentEditor), listener);
						}
					}
				} catch (Throwable e) {
					context.log.log(Level.WARNING, "Błąd podczas wydruku potwiedzenia/paragonu", e);
					listener.showErrorMessage("Transakcja UDANA! Pieniądze z konta pobrane. Nie udało się tylko wydruk potwierdzenia z powodu problemu z drukarką lub akceptacją paragonu.");
				}

				cardPaymentEditor.setAcceptance(true);
				cardPaymentEditor.setSessionFinished(true);
				cardPaymentEditor.setDeclinedMessage("");
				cardPaymentEditor.setAccountNumber(result != null ? result.accountNumber : "");
				// Terminal-reported cashback is stored only when cashbackEnabled is set and this
				// is a non-manual sale. For example, 20.00 cashback on a refund is logged and
				// shown to the user but never saved to the editor.
				if (result.cashback != null && result.cashback.isPositive()) {
					if (context.cashbackEnabled && cardPaymentEditor.getDirection() == CP_Direction.CPD_Sale && cardPaymentEditor.getManualSale() == false) {
						cardPaymentEditor.setAmountCashback(result.cashback);
					} else {
						context.log.log(Level.WARNING, "Uwaga! Terminal przysyła Cashback na kwotę " + result.cashback.format("0.00") + ", ale moduł nie został zakupiony lub niewłaściwy tryb operacji. Cashback nie będzie zapisany w programie.");
						listener.showErrorMessage("Uwaga!\nTerminal przysyła Cashback na kwotę " + result.cashback.format("0.00") + ", ale moduł nie został zakupiony lub niewłaściwy tryb operacji.\nCashback nie będzie zapisany w programie.");
					}
				}
				listener.setMessage("Transakcja zaakceptowana.");
				// Leaves the acceptance message on screen for 1.5 s before the editor is closed.
				ByteUtils.sleep(1500);
				listener.closeEditor();
				break;

			case CPD_DayReport:
				context.log.log(Level.FINE, "-> Rozpoczęcie raportu zamknięcie dnia");
				runDayReport(cardPaymentEditor);
				break;

			case CPD_LastTransaction:
				context.log.log(Level.FINE, "-> Rozpoczęcie raportu ostatniej transakcji");
				runLastTransactionReport(cardPaymentEditor);
				break;

			default:
				// With assertions disabled, an unknown direction does nothing here, and the
				// terminal is still closed in finally.
				assert false : "Nieznany kierunek transakcji";
			}
		} catch (Exception e) {
			// The printer is freed with the second flag false and an empty account number. A
			// terminal result interrupted by the user (tr07) prints a CANCEL slip, any other
			// terminal result prints a DECLINE slip, and an error that is not a terminal result
			// prints an ERROR slip built from the editor alone.
			context.log.log(Level.WARNING, "<- " + e.getMessage());
			try {
				context.printer.freePrinter(true, false, "");

				if (e instanceof TransactionFailedException) {
					TransactionFailedException tfe = (TransactionFailedException) e;
					IEFTPrintableData data = tfe.getResult().toPrintableData(cardPaymentEditor);
					if (tfe.getResult().resultCode == ResultCode.tr07_TransactionInterruptedByUser) {
						TCardPaymentTools.print(context.printerProfile, ICardPaymentPrinter.PRINT_TYPE.CANCEL, context.printer, context.receiptSettings, data, listener);
					} else {
						TCardPaymentTools.print(context.printerProfile, ICardPaymentPrinter.PRINT_TYPE.DECLINE, context.printer, context.receiptSettings, data, listener);
					}
				} else {
					ErrorPrintableData data = new ErrorPrintableData(cardPaymentEditor);
					TCardPaymentTools.print(context.printerProfile, ICardPaymentPrinter.PRINT_TYPE.ERROR, context.printer, context.receiptSettings, data, listener);
				}
			} catch (ECardPaymentPrinterException ex) {
				// Only printer exceptions are caught here; the message box is given the original
				// exception e, not the printer exception ex.
				listener.showErrorMessage("Transakcja nieudana. ODMOWA. Nie udało się też wydruk pokwitowania odmowy. ", e);
			}
			// The editor is marked not accepted and finished, with the exception message as the
			// decline reason and as the status line, then unlocked rather than closed.
			cardPaymentEditor.setAcceptance(false);
			cardPaymentEditor.setSessionFinished(true);
			cardPaymentEditor.setDeclinedMessage(e.getMessage());
			cardPaymentEditor.setAccountNumber("");
			listener.setMessage(e.getMessage());
			listener.unlockEditor();
		} finally {
			// Runs on every outcome, including exceptions not caught above.
			context.terminal.close();
		}
	}

	/**
	 * First drains any report already waiting on the terminal, then requests a new daily report.
	 * It then polls every 600 ms for up to 180000 ms (3 minutes) from the request, and finishes
	 * once BatchCompleted is seen and printDailyReport has run. Every exception stays inside this
	 * method.
	 */
	private void runDayReport(ICardPaymentEditor cardPaymentEditor) {
		try {

			while (context.terminal.readState().status() == StateCode.ts0D_BatchCompleted) {
				// zdejmij gotowy raport z terminala
				try {
					printDailyReport();
				} catch (TerminalCommandException e) {
					// A code-8 TerminalCommandException escaping printDailyReport is ignored so
					// the loop re-checks the state; any other code propagates to the catch at the
					// end.
					if (e.code() == 8) {
						// w buforze znajduje się już tylko komunikat o
						// zakończeniu batcha
					} else {
						throw e;
					}
				}
			}

			context.terminal.requestDailyReport();
			long transactionStartTime = System.currentTimeMillis();
			for (;;) {
				TerminalState state = context.terminal.readState();
				switch (state.status()) {
				case ts0D_BatchCompleted:
					// zdejmij gotowy raport z terminala
					try {
						printDailyReport();
					} catch (TerminalCommandException e) {
						if (e.code() == 8) {
							// w buforze znajduje się już tylko komunikat o
							// zakończeniu batcha
						} else {
							throw e;
						}
					}

					cardPaymentEditor.setAcceptance(true);
					cardPaymentEditor.setSessionFinished(true);
					cardPaymentEditor.setDeclinedMessage("");
					cardPaymentEditor.setAccountNumber("");
					listener.setMessage("Raport wydrukowany.");
					ByteUtils.sleep(1500);
					listener.closeEditor();
					return;

				case Unknown:
				case ts81_ReconciliationNeeded:
					throw new ECardPaymentException("Terminal jest w niewłaściwym trybie: \"" + state.status().text() + "\"");

				case ts80_AppInErrorState:
					throw new ECardPaymentException(state.status().text());

				// A transaction result found while waiting is read off the terminal. Accepted ones
				// are dropped and polling continues, while any other result aborts the report as
				// TransactionFailedException.
				case ts06_WaitTrEnd:
					TransactionResult result = context.terminal.readTransactionResult();
					if (result.resultCode == ResultCode.tr00_Accepted) {
						break;
					} else {
						throw new TransactionFailedException(result);
					}

				default:
					break;
				}

				// Example: if 181000 ms have passed since requestDailyReport, timeLeft is -1000
				// and the report is abandoned with an exception.
				long timeLeft = 180000L - (System.currentTimeMillis() - transactionStartTime);
				if (timeLeft <= 0) {
					throw new ECardPaymentException("Upłynął maksymalny czas trwania transakcji. Coś się musiało zaciąć... Zobacz, co się dzieje z terminalem i uruchom płatność kartą jeszcze raz...");
				}

				ByteUtils.sleep(600);
			}
		} catch (Exception e) {
			// Each exception, including the timeout, only sets the status line and unlocks the
			// editor, so executePayment prints no decline or error slip for reports.
			cardPaymentEditor.setAcceptance(true);
			cardPaymentEditor.setSessionFinished(true);
			cardPaymentEditor.setDeclinedMessage("");
			cardPaymentEditor.setAccountNumber("");
			listener.setMessage(e.getMessage());
			listener.unlockEditor();
		}
	}

	/**
	 * Polls until the terminal is idle, clearing states on the way: a ready batch report is
	 * printed, a waiting transaction result is read and dropped, and other states get a cancel
	 * response. Once idle, readLastTransaction is printed through the print overload with flag
	 * false. Unlike runDayReport, this loop has no elapsed-time limit.
	 */
	private void runLastTransactionReport(ICardPaymentEditor cardPaymentEditor) {
		try {
			for (;;) {
				TerminalState state = context.terminal.readState();
				switch (state.status()) {
				case ts0D_BatchCompleted:
					// zdejmij gotowy raport z terminala
					try {
						printDailyReport();
					} catch (TerminalCommandException e) {
						// This break leaves the switch, with the same effect as the break after
						// the try.
						if (e.code() == 8) {
							// w buforze znajduje się już tylko komunikat o
							// zakończeniu batcha
							break;
						} else {
							throw e;
						}
					}
					break;

				case ts00_Idle:
					listener.setMessage("Pobieranie ostatniej transakcji...");

					// raport ostatniej transakcji
					TransactionResult result = context.terminal.readLastTransaction();

					try {
						// Printer failures are logged with their cause and rethrown as
						// ECardPaymentException with a short message, which the catch at the end
						// puts on the status line.
						context.printer.freePrinter(false, false, result.accountNumber);
					} catch (ECardPaymentPrinterException e1) {
						context.log.log(Level.SEVERE, "Nie udało się zwolnienie drukarki.", e1);
						throw new ECardPaymentException("Nie udało się zwolnienie drukarki.");
					}

					listener.setMessage("Drukowanie potwierdzenia...");
					try {
						// An accepted result gets the same PIN, SIGNATURE or NON_APPROVAL
						// selection as a sale, tr07 gets CANCEL, and any other result code gets
						// DECLINE.
						if (result.resultCode == ResultCode.tr00_Accepted) {
							if (result.isNonApproval()) {
								TCardPaymentTools.print(ICardPaymentPrinter.PRINT_TYPE.NON_APPROVAL, context.printer, result.toPrintableData(cardPaymentEditor), false);
							} else {
								switch (result.authMethod()) {
								case am_PIN:
									TCardPaymentTools.print(ICardPaymentPrinter.PRINT_TYPE.PIN, context.printer, result.toPrintableData(cardPaymentEditor), false);
									break;
								case am_Signature:
									TCardPaymentTools.print(ICardPaymentPrinter.PRINT_TYPE.SIGNATURE, context.printer, result.toPrintableData(cardPaymentEditor), false);
									break;
								default:
									TCardPaymentTools.print(ICardPaymentPrinter.PRINT_TYPE.NON_APPROVAL, context.printer, result.toPrintableData(cardPaymentEditor), false);
								}
							}

						} else if (result.resultCode == ResultCode.tr07_TransactionInterruptedByUser) {
							TCardPaymentTools.print(ICardPaymentPrinter.PRINT_TYPE.CANCEL, context.printer, result.toPrintableData(cardPaymentEditor), false);
						} else {
							TCardPaymentTools.print(ICardPaymentPrinter.PRINT_TYPE.DECLINE, context.printer, result.toPrintableData(cardPaymentEditor), false);
						}
					} catch (ECardPaymentPrinterException e2) {
						context.log.log(Level.SEVERE, "Nie udał się wydruk ostatniej transakcji.", e2);
						throw new ECardPaymentException("Nie udał się wydruk ostatniej transakcji.");
					}
					cardPaymentEditor.setAcceptance(true);
					cardPaymentEditor.setSessionFinished(true);
					cardPaymentEditor.setDeclinedMessage("");
					cardPaymentEditor.setAccountNumber("");
					listener.setMessage("Operacja zakończona.");
					ByteUtils.sleep(1500);
					// The editor is unlocked after the 1.5 s pause instead of closed, unlike the
					// sale and day-report paths.
					listener.unlockEditor();
					return;

				case ts81_ReconciliationNeeded:
					throw new ECardPaymentException("Terminal nie może wykonać żadnej operacji - zgłasza, że konieczne jest wykonanie uzgodnienie (ang.: reconciliation).");

				case ts06_WaitTrEnd:
					context.terminal.readTransactionResult();
					break;

				case ts80_AppInErrorState:
					throw new ECardPaymentException("Terminal nie może wykonać żadnej operacji - zgłasza, że jest w trybie błędu.");

				// Any other state is answered with the backslash-e reply and given an extra second
				// before the regular 600 ms poll delay.
				default:
					sendCancelResponse();
					ByteUtils.sleep(1000);
				}

				ByteUtils.sleep(600);
			}
		} catch (Exception e) {
			cardPaymentEditor.setAcceptance(true);
			cardPaymentEditor.setSessionFinished(true);
			cardPaymentEditor.setDeclinedMessage("");
			cardPaymentEditor.setAccountNumber("");
			listener.setMessage(e.getMessage());
			listener.unlockEditor();
		}
	}

	/**
	 * Returns only an accepted TransactionResult. This is either an earlier accepted purchase or
	 * cashback the cashier agrees to adopt, or the outcome of the sale or refund this method
	 * starts when the terminal is idle. The outer loop brings the terminal to idle, and the inner
	 * loop after the start command runs until a result or an exception.
	 */
	private TransactionResult runTransaction(ICardPaymentEditor cardPaymentEditor) throws ECardPaymentException, TransactionFailedException, TerminalCommandException, TerminalIOException {
		// Governs only the BatchCompleted prompt. The first ready report needs the cashier's yes
		// unless dailyReportRequested is set, and after one confirmed download later reports are
		// fetched without asking.
		boolean firstRun = true;

		for (;;) {
			TerminalState state = context.terminal.readState();

			switch (state.status()) {
			case ts0D_BatchCompleted:
				// terminal ma gotowy raport - za pierwszym razem pobierz go
				// dopiero po potwierdzeniu przez kasjera
				try {
					if (context.dailyReportRequested || !firstRun) {
						printDailyReport();
					} else {
						if (listener.getYesNo("Terminal zgłasza gotowy raport. Czy ściągnąć raport z terminala?", null, ICardPaymentVisualEditorListener.ACTION_DESTINATION.CASHIER)) {
							printDailyReport();
							firstRun = false;
						} else {
							throw new ECardPaymentException("Transakcja odrzucona - koniecznie pobranie raportu z terminala.");
						}
					}
				} catch (TerminalCommandException e) {
					if (e.code() == 8) {
						// w buforze znajduje się już tylko komunikat o
						// zakończeniu batcha
						break;
					} else {
						throw e;
					}
				}
				break;

			case ts81_ReconciliationNeeded:
				throw new ECardPaymentException("Terminal nie może wykonać żadnej operacji - zgłasza, że konieczne jest wykonanie uzgodnienie (ang.: reconciliation).");

			case ts80_AppInErrorState:
				throw new ECardPaymentException("Terminal nie może wykonać żadnej operacji - zgłasza, że jest w trybie błędu.");

			case ts06_WaitTrEnd: {
				// terminal zgłasza zakończoną wcześniej płatność - zapytaj,
				// czy przyjąć ją jako bieżącą
				TransactionResult pending = context.terminal.readTransactionResult();
				// A pending result is offered only if accepted, positive and a purchase or
				// cashback. For example, an accepted 50.00 purchase from an earlier session
				// triggers the question, while a refund or a declined result is read and the loop
				// moves on.
				if (pending.resultCode == ResultCode.tr00_Accepted && pending.amount().isPositive()
						&& (pending.transactionType() == TransactionType.tt01_Purchase || pending.transactionType() == TransactionType.tt03_Cashback)) {
					context.log.log(Level.FINE, "OKNO \"Terminala zgłasza zakończoną płatność\" ");
					String question = String.format("Terminal zgłasza zakończenie wcześniejszej płatności na kwotę %s.\nCzy akceptować płatność jak bieżącą?", pending.amount().format("0.00"));
					if (listener.getYesNo(question, null, ICardPaymentVisualEditorListener.ACTION_DESTINATION.CASHIER)) {
						// Returning pending skips starting a new sale; executePayment then prints
						// its receipt and marks the editor accepted as for a fresh payment.
						return pending;
					}
				}
				break;
			}

			case ts00_Idle:
				if (cardPaymentEditor.getDirection() == CP_Direction.CPD_Sale) {
					String eftposTags = "";
					// For BLIK, the code typed by the customer is wrapped by TTag.createStringANS
					// with the two given byte arguments and passed as startSale's third argument.
					// A cancelled or empty entry leaves the tags empty and the sale starts anyway.
					if (cardPaymentEditor.isBlik()) {
						String blikCode = askBlikCode(listener);
						if (blikCode != null) {
							eftposTags += ByteUtils.bytesToString(TTag.createStringANS((byte) 0xDF, (byte) 2, blikCode, StringEncoding.UTF8).getBytes());
						}

					}
					context.terminal.startSale(cardPaymentEditor.getAmount(), "", eftposTags);
				} else if (cardPaymentEditor.getDirection() == CP_Direction.CPD_Refund) {
					listener.setMessage("Rozpoczęcie zwrotu na terminalu");
					// A refund passes the POS transaction number together with the amount.
					context.terminal.startRefund(cardPaymentEditor.getAmount(), cardPaymentEditor.getPOSTransactionNumber());
				} else {
					throw new ECardPaymentException("Błąd programisty - nieprawidłowy typ operacji");
				}

				// The 900000 ms (15 minute) limit counts from the start command. WaitCard polls
				// skip the check but not the clock, so after a long card wait the next other state
				// can time out at once.
				long transactionStartTime = System.currentTimeMillis();
				for (;;) {
					state = context.terminal.readState();
					switch (state.status()) {
					// Once the command is sent, seeing Idle, BatchCompleted, reconciliation or
					// Unknown means the terminal left the transaction, so the session is aborted.
					case ts0D_BatchCompleted:
					case ts81_ReconciliationNeeded:
					case ts00_Idle:
					case Unknown:
						throw new ECardPaymentException("Terminal jest w niewłaściwym trybie: \"" + state.status().text() + "\"");

					case ts80_AppInErrorState:
						throw new ECardPaymentException(state.status().text());

					case ts06_WaitTrEnd:
						TransactionResult result = context.terminal.readTransactionResult();
						if (result.resultCode == ResultCode.tr00_Accepted) {
							return result;
						} else {
							throw new TransactionFailedException(result);
						}

					case ts01_WaitCard:
						// przy oczekiwaniu na kartę nie obsługuj dialogów ani limitu czasu
						listener.setMessage(state.message().isEmpty() ? state.status().text() : state.message());
						ByteUtils.sleep(600);
						continue;

					// When a signature is needed, a slip is printed mid-transaction and polling
					// continues for the final result.
					case ts05_WaitSign:
						printSignatureSlip(cardPaymentEditor);
						break;

					case ts02_WaitPIN:
					case ts03_WaitEMVApp:
					case ts04_WaitHost:
					case ts07_WaitNoCard:
					case ts08_WaitBusy:
					case ts09_InProgress:
					case ts0A_WaitCopy:
					case ts0B_WaitAuthCode:
					case ts0C_WaitAction:
					case ts0F_CashBackAmount:
					case ts10_CheckCardCompleted:
					case ts12_TransactionAccepted:
						listener.setMessage(state.message().isEmpty() ? state.status().text() : state.message());
						break;

					case ts0E_DCCCurrency:
						listener.setMessage("Wybór waluty");
						break;

					default:
						break;
					}

					// handleTerminalDialog blocks while polling every 2 s, until the user answers,
					// the terminal shows a rejection, or it reaches WaitTrEnd.
					if (state.needsDialog()) {
						handleTerminalDialog(state, cardPaymentEditor);
					}

					long timeLeft = 900000L - (System.currentTimeMillis() - transactionStartTime);
					if (timeLeft <= 0) {
						throw new ECardPaymentException("Upłynął maksymalny czas trwania transakcji. Coś się musiało zaciąć... Zobacz, co się dzieje z terminalem i uruchom płatność kartą jeszcze raz...");
					}

					ByteUtils.sleep(600);
				}

			// The ts00_Idle case never falls through to here, because its inner loop only returns
			// or throws. Other states, such as WaitCard before any sale is started, get a cancel
			// response and are retried after 1 s plus 600 ms.
			default:
				sendCancelResponse();
				ByteUtils.sleep(1000);
			}

			ByteUtils.sleep(600);
		}
	}

	/**
	 * Opens a numeric OkCancel dialog for the customer. It returns the typed text on Ok or Yes,
	 * and null when no dialog comes back, another result is chosen, or the text is null or empty.
	 */
	private String askBlikCode(ICardPaymentVisualEditorListener listener) {
		ICardPaymentVisualEditorListener.IVEExtInfo dialog = listener.getExtInfo(EVEDialogType.OkCancel, Messages.getInstance().getString("TCardPaymentTools.Platnosc_karta"), "Podaj kod BLIK", null, EVEInputMode.Num, 9, 0, EVEAuthorityLevel.CUSTOMER, null);
		if (dialog != null && (dialog.getDialogResult() == EVEDialogResult.Ok || dialog.getDialogResult() == EVEDialogResult.Yes)) {
			if ((dialog.getResultText() != null) && (dialog.getResultText().length() != 0)) {
				return dialog.getResultText();
			}
		}
		return null;
	}

	/**
	 * Reads the result while the terminal waits for a signature and prints a SIGNATURE slip with
	 * flag false. A failure to free the printer sends the cancel response but still attempts the
	 * print. A print failure is only logged, so the transaction carries on.
	 */
	private void printSignatureSlip(ICardPaymentEditor cardPaymentEditor) throws TerminalCommandException, TerminalIOException {
		TransactionResult result = context.terminal.readTransactionResult();
		try {
			context.printer.freePrinter(false, false, result.accountNumber);
		} catch (ECardPaymentPrinterException e) {
			context.log.log(Level.SEVERE, "Nie udało się zwolnienie drukarki (wydruk potwierdzenia do podpisu).", e);
			sendCancelResponse();
		}
		try {
			TCardPaymentTools.print(ICardPaymentPrinter.PRINT_TYPE.SIGNATURE, context.printer, result.toPrintableData(cardPaymentEditor), false);
		} catch (ECardPaymentPrinterException e) {
			context.log.log(Level.SEVERE, "Nie udał się wydruk pokwitowania do podpisu.", e);
		}
	}

	/**
	 * Re-reads the state to get the current dialog id and answers it with backslash-e, the same
	 * reply handleTerminalDialog sends for Cancel and No.
	 */
	private void sendCancelResponse() throws TerminalCommandException, TerminalIOException {
		TerminalState state = context.terminal.readState();
		context.terminal.sendDialogResponse(state.dialogId(), "\\" + "e");
	}

	/**
	 * Turns a terminal dialog into a local one, asks the user on a separate thread while watching
	 * the terminal, and sends back the entered text followed by a suffix for the button pressed.
	 * Some prompts are answered or skipped without asking the user.
	 */
	private void handleTerminalDialog(TerminalState state, ICardPaymentEditor cardPaymentEditor) throws ECardPaymentException, TerminalCommandException, TerminalIOException {
		EVEDialogType dialogType;
		// Kind 1 is never shown, kinds 0 and 2 are skipped when the state text is empty, kind 3
		// becomes Yes/No, and all others become Ok. DCC currency selection then overrides the type
		// with Menu.
		switch (state.dialogKind()) {
		case 0:
			if (state.text().length() == 0) {
				return;
			}
			dialogType = EVEDialogType.Ok;
			break;

		case 1:
			return;

		case 2:
			// Wyswietlenie dialogu "O,K", oczekiwanie na naciśnięcie Enter
			if (state.text().length() == 0) {
				return;
			}
			dialogType = EVEDialogType.Ok;
			break;

		case 3:
			dialogType = EVEDialogType.YesNo;
			break;

		default:
			dialogType = EVEDialogType.Ok;
		}

		if (state.status() == StateCode.ts0E_DCCCurrency) {
			dialogType = EVEDialogType.Menu;
		}

		// The first letter of the state text picks the input mode. N or n gives Amount when
		// maxLength is above 2 and Num otherwise, A or a gives Capital, S, s or any other letter
		// gives AlphaNum, and empty text means no input. For example, text "N" with maxLength 12
		// gives Amount.
		EVEInputMode inputMode;
		if (state.text().length() == 0) {
			inputMode = EVEInputMode.None;
		} else {
			switch (state.text().charAt(0)) {
			case 'N':
			case 'n':
				if (state.maxLength() > 2) {
					inputMode = EVEInputMode.Amount;
				} else {
					inputMode = EVEInputMode.Num;
				}
				break;
			case 'A':
			case 'a':
				inputMode = EVEInputMode.Capital;
				break;
			case 'S':
			case 's':
				inputMode = EVEInputMode.AlphaNum;
				break;
			default:
				inputMode = EVEInputMode.AlphaNum;
			}
		}

		// Prompts containing this phrase get no reply from here at all.
		if (state.message().contains("naciśnij dowolny klawisz")) {
			return;
		}

		// Both phrases are matched case-insensitively, and the cancel reply goes straight to this
		// state's dialog id without showing anything to the user.
		if ((state.message().toLowerCase().contains("cashback") || state.message().toLowerCase().contains("wypłatą gotówki"))
				&& !(context.cashbackEnabled && cardPaymentEditor.getDirection() == CP_Direction.CPD_Sale && cardPaymentEditor.getManualSale() == false)) {
			// gdyby nastąpiło pytanie o konieczności
			// wypłacenia Cashback - takie pytanie powinno wystąpić tylko w
			// trybie normalnej sprzedaży i kiedy cashback jest włączony.
			context.terminal.sendDialogResponse(state.dialogId(), "\\" + "e");
			return;
		}

		if (cardPaymentEditor.getDirection() == CP_Direction.CPD_Refund && state.message().toLowerCase().contains("zmiana waluty?")) {
			// Jeżeli zwracamy pieniądze, to potwierdzamy, że nie chcemy zmianę waluty.
			context.terminal.sendDialogResponse(state.dialogId(), "\\" + "e");
			return;
		}

		// The dialog runs on its own thread so this thread can keep polling the terminal.
		// DialogTask receives this instance, the chosen type, the terminal message as prompt, the
		// input mode and maxLength.
		DialogTask dialog = new DialogTask(this, dialogType, state.message(), inputMode, state.maxLength());
		(new Thread(dialog, "TESV2TransactionDialogTread")).start();

		// Each pass reads the state twice, and passes are 2 s apart. Rejection text aborts with an
		// exception, and reaching WaitTrEnd returns without sending any reply or waiting for the
		// dialog to finish.
		while (!dialog.isDone()) {
			// czekaj na wynik z okna dialogowego. Gdy pojawi się warunek
			// ABORT, wtedy przerwij...
			if (context.terminal.readState().message().toLowerCase().contains("transakcja odrzucona")) {
				listener.setMessage("Transakcja odrzucona");
				throw new ECardPaymentException("Transakcja odrzucona naciśnij dowolny klawisz");
			}

			if (context.terminal.readState().status() == StateCode.ts06_WaitTrEnd) {
				return;
			}
			ByteUtils.sleep(2000);
		}

		String result;
		// Suffix: Cancel, No and any unlisted result map to backslash-e, Yes maps to backslash-n,
		// and Ok maps to nothing.
		switch (dialog.getResult().getDialogResult()) {
		case Cancel:
		case No:
			result = "\\" + "e";
			break;
		case Yes:
			result = "\\" + "n";
			break;
		case Ok:
			result = "";
			break;
		default:
			result = "\\" + "e";
		}

		String textResult = dialog.getResult().getResultText();
		if (inputMode == EVEInputMode.Amount && !result.equals("\\" + "e")) {
			// An amount that is not rejected is sent in minor units without the separator. For
			// example, "12.5" is formatted as "12.50" and sent as "1250".
			textResult = DecimalField.parse(textResult).format("0.00").replaceAll("\\.", "");
		}
		
		// For a menu, the message is split on ';' and the chosen text is replaced by its 1-based
		// position. For example, options PLN;EUR;USD with EUR chosen send 2, and an unmatched
		// choice sends 0.
		if (dialogType == EVEDialogType.Menu) {
			String[] options = ByteUtils.split(state.message(), ";");
			int optNum = 0;
			for (int i = 0; i < options.length; i++) {
				if (options[i].equals(dialog.getResult().getResultText())) {
					optNum = i + 1;
					break;
				}
			}
			textResult = Integer.toString(optNum);
		}

		// The text always precedes the suffix, so a Yes answer to a text dialog with ABC entered
		// sends ABC followed by backslash-n.
		result = textResult + result;
		context.terminal.sendDialogResponse(state.dialogId(), result);
	}

	/**
	 * Reads report entries numbered from 1 upward until the terminal throws
	 * TerminalCommandException with code 8, which this method treats as the end of the list. Only
	 * then does it clear the report on the terminal, build TCardPaymentDailyReportData, save it to
	 * context.reportFile and print it. Any other command error propagates before anything is
	 * cleared.
	 */
	private void printDailyReport() throws TerminalCommandException, TerminalIOException {
		ArrayList<TransactionResult> transactions = new ArrayList<TransactionResult>();
		int transactionNo = 1;
		try {
			for (;;) {
				listener.setMessage(String.format("Odczyt raportu dziennego z terminala [%d] ...", transactionNo));
				transactions.add(context.terminal.readReportTransaction(transactionNo++));
			}
		} catch (TerminalCommandException re) {
			if (re.code() == 8) {

				listener.setMessage("Kasowanie raportu na terminalu...");
				DailyReportInfo report = context.terminal.clearDailyReport();

				listener.setMessage("Wydruk raportu dziennego...");
				TCardPaymentDailyReportData reportData = new TCardPaymentDailyReportData(context.reportSettings);

				reportData.setDate(report.date);
				// MID, TID and the receipt range come from the first and last entries read. With
				// no entries they stay unset, and only the date from clearDailyReport is filled
				// in.
				if (transactions.size() > 0) {
					reportData.setMID(transactions.get(0).merchantId);
					reportData.setTID(transactions.get(0).terminalId);
					reportData.setReceiptBegin("" + transactions.get(0).receiptNumber);
					reportData.setReceiptEnd("" + transactions.get(transactions.size() - 1).receiptNumber);
				}
				for (TransactionResult t : transactions) {
					reportData.addTransaction(t.toReportEntry());
				}

				// zapisz do pliku.
				try {
					// A failed XML save is only logged, so printing still goes ahead.
					reportData.saveXML(context.reportFile);
				} catch (Exception e) {
					context.log.log(Level.SEVERE, "Wystapił błąd podczas wydruku raportu zakmnięcia dnia: " + e.toString());
				}

				// drukuj tylko, gdy raport zawiera transakcje
				if (reportData.getAsPrintableData().getTransactions().size() > 0) {
					printDailyReportData(reportData.getAsPrintableData());
				}

			} else {
				throw re;
			}
		}
	}

	/**
	 * Frees the printer with an empty account number and prints in REPORT_MODE.UNKNOWN. Print
	 * errors are logged and shown but not thrown, so callers carry on as if the report printed.
	 */
	private void printDailyReportData(TEFTDailyReportPrintableData reportData) {
		try {
			context.printer.freePrinter(false, false, "");
			context.printer.printCardPaymentDailyReport(reportData, REPORT_MODE.UNKNOWN);
		} catch (ECardPaymentPrinterException e) {
			context.log.log(Level.SEVERE, "Wystapił błąd podczas wydruku raportu zakmnięcia dnia: " + e.toString());
			listener.showErrorMessage("Nie udało się wydrukować raportu zamknięcia dnia. ", e);
		}
	}

	/**
	 * Delegates to the shared context.
	 */
	@Override
	public boolean isLastTransactionAvailable() {
		return context.isLastTransactionAvailable();
	}
}
