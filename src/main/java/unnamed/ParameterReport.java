/*
 * Builds the rows of a settings report from one map of stored parameters, keyed by ParameterKey
 * names. The map is loaded once, with the group names "_pcm" and "_mm". Each key found in the map
 * becomes a ReportItem: a fixed label plus a display value, made either by an inline comparison or
 * by one of the small private text helpers at the end of the class. Keys missing from the map
 * produce no row. The rows are sorted with ReportItemComparator and placed after a heading row. A
 * failure while loading, or while parsing one value, is printed and skipped, so only the rows that
 * depend on it are lost.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import pl.com.galnolix.pcpos7.application.main.AppContext;
import pl.com.galnolix.pcpos7.application.main.StoreType;
import pl.com.galnolix.pos72db.ParameterKey;

/**
 * Stateless holder of one static builder and its value-to-text helpers; nothing is kept between
 * calls.
 */
public class ParameterReport {

	/**
	 * Returns a new list on every call. The heading row comes first, then all parameter rows in
	 * comparator order. Two lists are used so the sort touches only the parameter rows and never
	 * moves the heading.
	 */
	public static List<ReportItem> buildParameterItems() {
		List<ReportItem> result = new ArrayList<>();
		List<ReportItem> items = new ArrayList<>();

		// Starts as an empty map so that, if loading throws, every containsKey check below is
		// false and the report keeps only the heading and the licence-based row.
		HashMap<String, String> parameters = new HashMap<>();
		try {
			parameters = AppContext.getContext().getSettings().loadParameters(new String[] { "_pcm", "_mm" });
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The third argument is true only for this heading row. It goes straight into result,
		// never into items, so it always stays at index 0.
		result.add(new ReportItem("Parametry importowane z PC-Market", "Parametry importowane z PC-Market", true));

		// One variable is reused for every block. Lookups always go through key.toString(),
		// because the map is keyed by those strings, not by the enum itself.
		ParameterKey key = ParameterKey.endOfCLosedPeriod;
		if (parameters.containsKey(key.toString())) {
			try {
				// The stored text is parsed with DateFormatter's one-argument parse and
				// reformatted as day.month.year. Any parse exception is caught below, so a
				// malformed value drops only this row.
				String valueStr = DateFormatter.parse(parameters.get(key.toString())).format("dd.MM.yyyy");

				ReportItem item = new ReportItem("", "Koniec okresu zamkniętego", false);
				item.setValue(valueStr);
				items.add(item);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		key = ParameterKey.defaultCustomerCardDateValidUntil;
		if (parameters.containsKey(key.toString())) {
			try {
				// Defaults to empty text so that an empty stored value still yields a row, with a
				// blank value, instead of a failed parse.
				String valueStr = "";
				
				// Only non-empty text is parsed, using the explicit yyyyMMdd pattern. For example,
				// an eight-digit value such as 2 0 2 5 0 1 3 1 becomes 31.01.2025, the fields
				// reversed and dot-separated.
				if (parameters.get(key.toString()).length() > 0) {
					valueStr = DateFormatter.parse("yyyyMMdd", parameters.get(key.toString())).format("dd.MM.yyyy");
				}
				
				ReportItem item = new ReportItem("", "Domyślna data ważności karty kontrahenta", false);
				item.setValue(valueStr);
				items.add(item);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		key = ParameterKey.formulaAutoPurchasePrice;
		if (parameters.containsKey(key.toString())) {
			ReportItem item = new ReportItem("", "Receptura/Przesuniecie zmieniają zmienia cenę jedynej pozycji przychodowe", false);
			// Shows "Tak" only for the exact string "1". Anything else, including "2" or an empty
			// string, shows "Nie". Many blocks below follow this same pattern.
			item.setValue(parameters.get(key.toString()).equals("1") ? "Tak" : "Nie");
			items.add(item);
		}
		key = ParameterKey.orderFromCustomerExecutePriceFromProduct;
		if (parameters.containsKey(key.toString())) {
			ReportItem item = new ReportItem("", "Realizacja zamówienia odbiorcy CenaDet zawsze z karty towaru", false);
			item.setValue(parameters.get(key.toString()).equals("1") ? "Tak" : "Nie");
			items.add(item);
		}
		key = ParameterKey.orderFromCustomerStatusLimit;
		if (parameters.containsKey(key.toString())) {
			ReportItem item = new ReportItem("", "Ograniczyć listę Status zamówienia na dokumencie Zamówienie od odbiorcy", false);
			item.setValue(parameters.get(key.toString()).equals("1") ? "Tak" : "Nie");
			items.add(item);
		}
		key = ParameterKey.paymentOnExternalReleaseDocument;
		if (parameters.containsKey(key.toString())) {
			ReportItem item = new ReportItem("", "Płatności za dokumenty magazynowe WZ", false);
			item.setValue(parameters.get(key.toString()).equals("1") ? "Tak" : "Nie");
			items.add(item);
		}
		key = ParameterKey.findCustomerByTaxNumberOnNewDocuments;
		if (parameters.containsKey(key.toString())) {
			ReportItem item = new ReportItem("", "Pytanie o NIP kontrahenta na nowych dokumentach", false);
			item.setValue(parameters.get(key.toString()).equals("1") ? "Tak" : "Nie");
			items.add(item);
		}
		key = ParameterKey.checkTINCustomer;
		if (parameters.containsKey(key.toString())) {
			ReportItem item = new ReportItem("", "Kontrola poprawności NIP kontrahenta", false);
			// This setting has three states, so it uses tinCheckText rather than a yes/no
			// comparison.
			item.setValue(tinCheckText(parameters.get(key.toString())));
			items.add(item);
		}
		key = ParameterKey.DrukFiskAssortmentAllocation;
		if (parameters.containsKey(key.toString())) {
			ReportItem item = new ReportItem("", "Przydział asortymentów do drukarki fiskalnej", false);
			item.setValue(yesNoText(parameters.get(key.toString())));
			items.add(item);
		}
		key = ParameterKey.SprzBlokWystFaktDoParZNIPDlaParZNIp450;
		if (parameters.containsKey(key.toString())) {
			ReportItem item = new ReportItem("", "Blokada wystawienia Faktury do paragonu z NIP dla paragonu z NIP do kwoty 450 zł (100 Euro)", false);
			// Uses deliveryBlockText: "0" shows "Nie", "2" shows "Tak", and any other value shows
			// the warning text.
			item.setValue(deliveryBlockText(parameters.get(key.toString())));
			items.add(item);
		}
		key = ParameterKey.SprzedazAutoMPDoMWwMMGdyZatwierdzone;
		// Unlike the other blocks, this row also depends on the store type. When the store type is
		// not MiniMarket, the row is left out even if the key is stored.
		if (parameters.containsKey(key.toString()) && AppContext.getStoreType() == StoreType.MiniMarket) {
			ReportItem item = new ReportItem("", "Automatyczne MP w MiniMarket dla MW na sklep o statusie \"potwierdzone\"", false);
			item.setValue(yesNoText(parameters.get(key.toString())));
			items.add(item);
		}
		key = ParameterKey.EdycjaZamowienPcm2www;
		if (parameters.containsKey(key.toString())) {
			ReportItem item = new ReportItem("", "Edycja zamówień pcm2www", false);
			item.setValue(yesNoText(parameters.get(key.toString())));
			items.add(item);
		}
		key = ParameterKey.SprzedazFaktDoParZNIP90Dni;
		if (parameters.containsKey(key.toString())) {
			ReportItem item = new ReportItem("", "Faktury do paragonu z NIP - możliwość wciągnięcia paragonów do 3 miesięcy wstecz od końca miesiąca dokonania transakcji", false);
			item.setValue(yesNoText(parameters.get(key.toString())));
			items.add(item);
		}
		key = ParameterKey.checkUniqueTINCustomer;
		if (parameters.containsKey(key.toString())) {
			ReportItem item = new ReportItem("", "Sprawdzać unikalność NIP", false);
			// Defaults to "Tak". Only "0" and "2" change it, so "1" or any unrecognised value is
			// shown as plain "Tak".
			String str = "Tak";
			String value = parameters.get(key.toString());
			if (value.equals("0")) {
				str = "Nie";
			} else if (value.equals("2")) {
				str = "Tak z blokadą";
			}
			item.setValue(str);
			items.add(item);
		}
		key = ParameterKey.controlDeliveryForCustomerNonUE;
		if (parameters.containsKey(key.toString())) {
			ReportItem item = new ReportItem("", "Kontrola dostaw importowych dla kontrahenta \"non-UE\"", false);
			// One of six rows that share controlModeText, where "2" means full control and "1" or
			// any unknown value means warning only.
			item.setValue(controlModeText(parameters.get(key.toString())));
			items.add(item);
		}
		key = ParameterKey.pcmparPartieZInnaStawkaDoPozDokSp;
		if (parameters.containsKey(key.toString())) {
			ReportItem item = new ReportItem("", "Rozliczać pozycje dokumentów sprzedaży partiami o innej stawce", false);
			item.setValue(parameters.get(key.toString()).equals("1") ? "Tak" : "Nie");
			items.add(item);
		}
		key = ParameterKey.pcmparObslugaNajnizszychCenSprzedazyOmnibus;
		if (parameters.containsKey(key.toString())) {
			ReportItem item = new ReportItem("", "Obsługa najniższych cen sprzedaży sprzed 30 dni (Omnibus)", false);
			item.setValue(parameters.get(key.toString()).equals("1") ? "Tak" : "Nie");
			items.add(item);
		}
		key = ParameterKey.pcmparPodatekNaRemanencieOdWartosci;
		if (parameters.containsKey(key.toString())) {
			ReportItem item = new ReportItem("", "Podatek na remanencie i BO", false);
			item.setValue(taxBaseText(parameters.get(key.toString())));
			items.add(item);
		}
		key = ParameterKey.pcmparSprzedazSejfTylkoPoNominalach;
		if (parameters.containsKey(key.toString())) {
			ReportItem item = new ReportItem("", "Sejf - wprowadzanie dokumentów tylko przez nominały", false);
			// The test is inverted here: only "0" gives "Nie", so every non-zero value, including
			// text that is not a digit, shows "Tak".
			item.setValue(parameters.get(key.toString()).equals("0") ? "Nie" : "Tak");
			items.add(item);
		}
		key = ParameterKey.pcmparSprzedazPodatekOdBrutto;
		if (parameters.containsKey(key.toString())) {
			ReportItem item = new ReportItem("", "Wyliczanie podatku od", false);
			item.setValue(priceBasisText(parameters.get(key.toString())));
			items.add(item);
		}
		key = ParameterKey.pcmparSprzedazZamOdbMaxIloscPozycji250;
		if (parameters.containsKey(key.toString())) {
			ReportItem item = new ReportItem("", "Ogranicz ilość pozycji do 250 dla dokumentu Zamówienia Odbiorcy", false);
			item.setValue(parameters.get(key.toString()).equals("1") ? "Tak" : "Nie");
			items.add(item);
		}
		key = ParameterKey.controlDeliveryForCustomerTaxPayerUE;
		if (parameters.containsKey(key.toString())) {
			ReportItem item = new ReportItem("", "Kontrola dostaw WNT dla kontrahenta \"czynny podatnik UE\"", false);
			item.setValue(controlModeText(parameters.get(key.toString())));
			items.add(item);
		}
		key = ParameterKey.pcmparDrukFiskNIPNaPodstawie;
		if (parameters.containsKey(key.toString())) {
			ReportItem item = new ReportItem("", "Automatycznie uzupełniać NIP na paragonie na podstawie", false);
			// nipSourceText maps four cases. Every value other than "0", "1" and "2" falls through
			// to the combined-source text.
			item.setValue(nipSourceText(parameters.get(key.toString())));
			items.add(item);
		}
		key = ParameterKey.InneAutomatyczneKPKWJesliKarta;
		if (parameters.containsKey(key.toString())) {
			ReportItem item = new ReportItem("", "Automatyczne KP/KW jeśli \"karta, 0 dni\"", false);
			// The same four-way helper serves this row and the next. Values "1" to "3" pick a
			// document scope, and anything else shows "nigdy".
			item.setValue(autoCashDocText(parameters.get(key.toString())));
			items.add(item);
		}
		key = ParameterKey.InneAutomatyczneKPKWJesliGotowka;
		if (parameters.containsKey(key.toString())) {
			ReportItem item = new ReportItem("", "Automatyczne KP/KW jeśli \"gotówka, 0 dni\"", false);
			item.setValue(autoCashDocText(parameters.get(key.toString())));
			items.add(item);
		}
		key = ParameterKey.SprzedazOpakowaniaModyfikujaDoZaplaty;
		if (parameters.containsKey(key.toString())) {
			ReportItem item = new ReportItem("", "Dodawać opakowania do 'do zapłaty' na fakturze odbiorcy", false);
			item.setValue(yesNoText(parameters.get(key.toString())));
			items.add(item);
		}
		key = ParameterKey.SprzedazFaktDoParFirmaBezNIP;
		if (parameters.containsKey(key.toString())) {
			ReportItem item = new ReportItem("", "Wystawianie faktur do paragonów dla firm bez wymogu NIP, kiedy program pracuje za granicą", false);
			// foreignBusinessInvoiceText gives the same result as yesNoText: "Tak" only for "1".
			item.setValue(foreignBusinessInvoiceText(parameters.get(key.toString())));
			items.add(item);
		}
		key = ParameterKey.controlDeliveryForCustomerTaxPayerVat;
		if (parameters.containsKey(key.toString())) {
			ReportItem item = new ReportItem("", "Kontrola dostaw krajowych dla kontrahenta \"czynny podatnik VAT\"", false);
			item.setValue(controlModeText(parameters.get(key.toString())));
			items.add(item);
		}
		key = ParameterKey.DrukFiskKontrolaCzynnyPodatnikVat;
		if (parameters.containsKey(key.toString())) {
			ReportItem item = new ReportItem("", "Kontrola sprzedaży paragonowej z NIP dla kontrahenta \"czynny podatnik VAT\"", false);
			// vatCustomerCheckText maps "0" and "2" to plain answers; every other value shows the
			// warning text.
			item.setValue(vatCustomerCheckText(parameters.get(key.toString())));
			items.add(item);
		}
		key = ParameterKey.AllowCustomerIsPersonInvoiceVat;
		if (parameters.containsKey(key.toString())) {
			ReportItem item = new ReportItem("", "Czy można wystawić fakturę VAT na osobę fizyczną ", false);
			// personInvoiceText differs from the control helpers: here "1", not "2", is "Tak", and
			// values other than "0" and "1" show the warning.
			item.setValue(personInvoiceText(parameters.get(key.toString())));
			items.add(item);
		}
		key = ParameterKey.controlSaleForCustomerNonUE;
		if (parameters.containsKey(key.toString())) {
			ReportItem item = new ReportItem("", "Kontrola sprzedaży eksportowych dla kontrahenta \"non-UE\"", false);
			item.setValue(controlModeText(parameters.get(key.toString())));
			items.add(item);
		}
		key = ParameterKey.controlSaleForCustomerTaxPayerUE;
		if (parameters.containsKey(key.toString())) {
			ReportItem item = new ReportItem("", "Kontrola sprzedaży WDT dla kontrahenta \"czynny podatnik UE\"", false);
			item.setValue(controlModeText(parameters.get(key.toString())));
			items.add(item);
		}
		key = ParameterKey.controlSaleForCustomerTaxPayerVat;
		if (parameters.containsKey(key.toString())) {
			ReportItem item = new ReportItem("", "Kontrola sprzedaży krajowej dla kontrahenta \"czynny podatnik VAT\"", false);
			item.setValue(controlModeText(parameters.get(key.toString())));
			items.add(item);
		}
		key = ParameterKey.PasswordCaseSensitive;
		if (parameters.containsKey(key.toString())) {
			ReportItem item = new ReportItem("", "Rozróżniaj wielkość liter w hasłach", false);
			item.setValue(parameters.get(key.toString()).equals("1") ? "Tak" : "Nie");
			items.add(item);
		}
		key = ParameterKey.vatInRetailPriceCalculatedType;
		if (parameters.containsKey(key.toString())) {
			// This row and the next share the same label. They can be told apart only by their
			// value texts ("Od ceny"/"Od wartości" here, "Od brutto"/"Od netto" next), and their
			// relative order after sorting depends on ReportItemComparator.
			ReportItem item = new ReportItem("", "Vat w cenie detalicznej liczony", false);
			item.setValue(parameters.get(key.toString()).equals("1") ? "Od ceny" : "Od wartości");
			items.add(item);
		}
		key = ParameterKey.vatInRetailPriceCalculatedFrom;
		if (parameters.containsKey(key.toString())) {
			ReportItem item = new ReportItem("", "Vat w cenie detalicznej liczony", false);
			item.setValue(parameters.get(key.toString()).equals("1") ? "Od brutto" : "Od netto");
			items.add(item);
		}
		key = ParameterKey.retailPriceInItemOnReturnAndDiscrepancy;
		if (parameters.containsKey(key.toString())) {
			ReportItem item = new ReportItem("", "Cena det. w pozycji zwrotu rozbieżności", false);
			item.setValue(parameters.get(key.toString()).equals("1") ? "Przepisana z korygowanej pozycji dostawy" : "Bieżąca z karty towaru");
			items.add(item);
		}
		key = ParameterKey.updateOfRetailPriceByDeliveries;
		if (parameters.containsKey(key.toString())) {
			ReportItem item = new ReportItem("", "Aktualizacja ceny detalicznej przy nowej dostawie", false);
			item.setValue(parameters.get(key.toString()).equals("1") ? "Tak" : "Nie");
			items.add(item);
		}
		key = ParameterKey.updateOfPurchasePriceByDeliveries;
		if (parameters.containsKey(key.toString())) {
			ReportItem item = new ReportItem("", "Aktualizacja ceny ewidencyjnej przy nowej dostawie", false);
			item.setValue(parameters.get(key.toString()).equals("1") ? "Tak" : "Nie");
			items.add(item);
		}
		key = ParameterKey.typeOfEnteredPurchaseAmount;
		if (parameters.containsKey(key.toString())) {
			ReportItem item = new ReportItem("", "Typ wprowadzanych kwot zakupu", false);
			item.setValue(parameters.get(key.toString()).equals("1") ? "Brutto" : "Netto");
			items.add(item);
		}
		key = ParameterKey.analyzeExistsDocumentsOnDiscrepancyAndReturn;
		if (parameters.containsKey(key.toString())) {
			ReportItem item = new ReportItem("", "Pozycje na zwrocie / rozbieżności", false);
			item.setValue(parameters.get(key.toString()).equals("0") ? "Jak na dostawie" : "Uwzględnić wcześniejsze zwroty / rozbieżności");
			items.add(item);
		}
		key = ParameterKey.vatOnDocumentSaleCalculatedFrom;
		if (parameters.containsKey(key.toString())) {
			// Uses the same label wording as the two rows above, apart from the letter case of
			// "VAT", so the report can show three rows with near-identical labels.
			ReportItem item = new ReportItem("", "VAT w cenie detalicznej liczony", false);
			item.setValue(parameters.get(key.toString()).equals("1") ? "Brutto" : "Netto");
			items.add(item);
		}
		key = ParameterKey.supportProductSerialNumbers;
		if (parameters.containsKey(key.toString())) {
			ReportItem item = new ReportItem("", "Obsługa partii towarów", false);
			// For these single-digit codes, equalsIgnoreCase behaves exactly like equals; only "1"
			// shows the enabled text.
			item.setValue(parameters.get(key.toString()).equalsIgnoreCase("1") ? "Włączona" : "Wyłączona");
			items.add(item);
		}
		key = ParameterKey.deliveryInTransit;
		if (parameters.containsKey(key.toString())) {
			ReportItem item = new ReportItem("", "Dostawy w drodze (PZ/MP)", false);
			// Stays empty when the value is not "0", "1" or "2". The row is still added, with a
			// blank value.
			String valueStr = "";
			String value = parameters.get(key.toString());
			if (value.equalsIgnoreCase("0")) {
				valueStr = "Wyłączone";
			} else if (value.equalsIgnoreCase("1")) {
				valueStr = "Nowy dokument domyślnie zatwierdzony";
			} else if (value.equalsIgnoreCase("2")) {
				valueStr = "Nowy dokument domyślnie w drodze";
			}
			item.setValue(valueStr);
			items.add(item);
		}
		key = ParameterKey.findProductByLotNumberOnTheReceipt;
		if (parameters.containsKey(key.toString())) {
			String value = parameters.get(key.toString());
			ReportItem item = new ReportItem("", "Wyszukiwanie po numerze partii dla dokumentów drukfiska", false);
			// lotLinkModeText is shared with the next block; an unrecognised code gives empty
			// value text, not "Nie".
			item.setValue(lotLinkModeText(value));
			items.add(item);
		}
		key = ParameterKey.findProductByLotNumberOnTheOtherDocuments;
		if (parameters.containsKey(key.toString())) {
			String value = parameters.get(key.toString());
			ReportItem item = new ReportItem("", "Wyszukiwanie po numerze partii dla innych dokumentów rozchodowych", false);
			item.setValue(lotLinkModeText(value));
			items.add(item);
		}
		key = ParameterKey.headOfficeMiniMarket;
		if (parameters.containsKey(key.toString())) {
			try {
				// The stored text is parsed as an integer, passed through IdResolver, and used to
				// look up a branch, whose name becomes the value. Any exception along this chain,
				// such as NumberFormatException for non-numeric text, is printed and the row is
				// left out.
				Branch branch = AppContext.getContext().getBranches()
						.getBranch(IdResolver.instance().resolve(Integer.valueOf(parameters.get(key.toString())).intValue()));
				ReportItem item = new ReportItem("", "Centrala dla Mini-Marketa", false);
				item.setValue(branch.getName());
				items.add(item);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		key = ParameterKey.editableMultiplierOnItem;
		if (parameters.containsKey(key.toString())) {
			ReportItem item = new ReportItem("", "Pozwalać na zmianę ilości w opakowaniu zbiorczym na pozycji dokumentu", false);
			item.setValue(parameters.get(key.toString()).equals("1") ? "Tak" : "Nie");
			items.add(item);
		}
		key = ParameterKey.supportDiscountRule;
		if (parameters.containsKey(key.toString())) {
			ReportItem item = new ReportItem("", "Rabaty stałego klienta", false);
			// A stored "1" selects the rule-based wording; every other value is reported as the
			// fixed discount levels.
			item.setValue(parameters.get(key.toString()).equals("1") ? "Reguły rabatowe systemu lojalnościowego" : "Stałe poziomy rabatu");
			items.add(item);
		}
		key = ParameterKey.IsPriceFifoInThePriceStore;
		if (parameters.containsKey(key.toString())) {
			ReportItem item = new ReportItem("", "Rozliczenia przy użyciu programu cenyfifo.exe", false);
			item.setValue(parameters.get(key.toString()).equals("1") ? "Tak" : "Nie");
			items.add(item);
		}
		key = ParameterKey.registerNumberBDO;
		if (parameters.containsKey(key.toString())) {
			ReportItem item = new ReportItem("", "Numer rejestrowy BDO", false);
			// Shown exactly as stored, with no translation. An empty stored string gives a row
			// with a blank value.
			item.setValue(parameters.get(key.toString()));
			items.add(item);
		}
		key = ParameterKey.printRegisterNumberBDO;
		if (parameters.containsKey(key.toString())) {
			ReportItem item = new ReportItem("", "Czy drukować w danych firmy \"Numer rejestrowy BDO\"", false);
			// Four codes are recognised; any other value leaves the text empty, but the row is
			// still added.
			String str = "";
			String value = parameters.get(key.toString());
			if (value.equalsIgnoreCase("0")) {
				str = "Nie";
			} else if (value.equalsIgnoreCase("1")) {
				str = "Tak";
			} else if (value.equalsIgnoreCase("2")) {
				str = "Tylko dla dokumentów";
			} else if (value.equalsIgnoreCase("3")) {
				str = "Tylko dla raportów";
			}
			item.setValue(str);
			items.add(item);
		}
		key = ParameterKey.supportArticle;
		if (parameters.containsKey(key.toString())) {
			ReportItem item = new ReportItem("", "Łączenie towarów w artykuły (rozmiarówka) ", false);
			item.setValue(parameters.get(key.toString()).equals("1") ? "Tak" : "Nie");
			items.add(item);
		}
		key = ParameterKey.SprzedazFaktDoParZNIPPrzed2020;
		if (parameters.containsKey(key.toString())) {
			ReportItem item = new ReportItem("", "Obsługa faktury do paragonu z NIP przed 01-01-2020 ", false);
			item.setValue(parameters.get(key.toString()).equals("1") ? "Tak" : "Nie");
			items.add(item);
		}
		key = ParameterKey.SprzedazFOdbMPPTylkoGdySpelniaWarunki;
		if (parameters.containsKey(key.toString())) {
			ReportItem item = new ReportItem("", "Obsługa faktury MPP tylko gdy spełnia warunki ", false);
			item.setValue(parameters.get(key.toString()).equals("1") ? "Tak" : "Nie");
			items.add(item);
		}

		key = ParameterKey.SprzedazFaktDoParCzynnyPodatnikOsobaFiz;
		if (parameters.containsKey(key.toString())) {
			ReportItem item = new ReportItem("", "Możliwość wystawienia faktury do paragonu w rodzaju \"faktura dla osoby fizycznej\" na czynnego/zwolnionego podatnika VAT oznaczonego jako \"osoba fizyczna\" ", false);
			item.setValue(parameters.get(key.toString()).equals("1") ? "Tak" : "Nie");
			items.add(item);
		}

		key = ParameterKey.SPARKonfiguracjaKodSklepuSAP;
		if (parameters.containsKey(key.toString())) {
			ReportItem item = new ReportItem("", "SPAR - Kod Sklepu SAP", false);
			// Another raw-text row: the stored value is displayed unchanged.
			item.setValue(parameters.get(key.toString()));
			items.add(item);
		}

		key = ParameterKey.SprzedazAutoObrOpak;
		if (parameters.containsKey(key.toString())) {
			ReportItem item = new ReportItem("", "Automatyczny obrót opakowaniami do faktur własnych", false);
			String value = "";
			
			// The order matters: "2" means "Tak" and "1" means "Pytać", so unlike most rows a
			// stored "1" does not show "Tak". Anything else, including "0", shows "Nie".
			if (parameters.get(key.toString()).equals("2")) {
				value = "Tak";
			} else if (parameters.get(key.toString()).equals("1")) {
				value = "Pytać";
			} else {
				value = "Nie";
			}
			
			item.setValue(value);
			items.add(item);
		}

		key = ParameterKey.SprzedazFPlatPrzelewOd15k;
		if (parameters.containsKey(key.toString())) {
			ReportItem item = new ReportItem("", "Blokada formy płatności \"przelew\", kiedy wartość faktury przekracza 15000 zł", false);
			item.setValue(parameters.get(key.toString()).equals("1") ? "Tak" : "Nie");
			items.add(item);
		}

		// Always added, whether or not loading succeeded, because its value comes from the
		// licence, not the parameter map. It is declared outside every block, which is why it
		// takes the plain name item.
		ReportItem item = new ReportItem("", "Kontrola dat wciąganych paragonów na fakturę do paragonu od 01-01-2014", false);
		item.setValue((AppContext.getLicense().isDateCheckEnabled()) ? "Tak" : "Nie");
		items.add(item);
		
		// Only the parameter rows are sorted. Appending them afterwards keeps the heading first,
		// whatever ReportItemComparator does.
		Collections.sort(items, new ReportItemComparator());
		result.addAll(items);
		items.clear();

		return result;
	}

	/**
	 * Text for the two lot-number search rows. Each of the three codes has its own wording, and
	 * any other input returns the empty string.
	 */
	private static String lotLinkModeText(String value) {
		String valueStr = "";
		if (value.equalsIgnoreCase("0")) {
			valueStr = "Nie";
		} else if (value.equalsIgnoreCase("1")) {
			valueStr = "Tak, automatyczne powiązanie z partią";
		} else if (value.equalsIgnoreCase("2")) {
			valueStr = "Tak, wskazanie wybranej partii";
		}
		return valueStr;
	}

	/**
	 * Three-state text: "2" means full check, "0" means none, and "1" or any unknown value means
	 * warning only.
	 */
	private static String tinCheckText(String value) {
		String valueStr;
		if (value.equals("2")) {
			valueStr = "Tak";
		} else if (value.equals("0")) {
			valueStr = "Brak";
		} else {
			valueStr = "Ostrzeżenie";
		}
		return valueStr;
	}

	/**
	 * Same rule as the inline "1" ternaries: only the exact string "1" is "Tak", so null-free but
	 * unexpected values such as "2" read as "Nie".
	 */
	private static String yesNoText(String value) {
		String valueStr;
		if (value.equals("1")) {
			valueStr = "Tak";
		} else {
			valueStr = "Nie";
		}
		return valueStr;
	}

	/**
	 * Four-way text: "1" means customer invoices only, "2" own invoices only, and "3" always. "0",
	 * empty or unknown values read as never.
	 */
	private static String autoCashDocText(String value) {
		String valueStr;
		if (value.equals("1")) {
			valueStr = "tylko faktury odbiorców";
		} else if (value.equals("2")) {
			valueStr = "tylko faktury własne";
		} else if (value.equals("3")) {
			valueStr = "zawsze";
		} else {
			valueStr = "nigdy";
		}
		return valueStr;
	}

	/**
	 * Shared by all six delivery and sale control rows. "0" is off, "2" is on, and "1" or any
	 * unrecognised code is reported as warning.
	 */
	private static String controlModeText(String value) {
		String valueStr;
		if (value.equals("0")) {
			valueStr = "Nie";
		} else if (value.equals("2")) {
			valueStr = "Tak";
		} else {
			valueStr = "Ostrzeżenie";
		}
		return valueStr;
	}

	/**
	 * Only "1" selects the value-based wording. "0", empty or any other text gives the price-based
	 * wording marked as recommended.
	 */
	private static String taxBaseText(String value) {
		String valueStr;
		if (value.equals("1")) {
			valueStr = "od wartości";
		} else {
			valueStr = "od ceny (zalecane)";
		}
		return valueStr;
	}

	/**
	 * Binary choice keyed on "1": gross prices for "1", net prices for everything else.
	 */
	private static String priceBasisText(String value) {
		String valueStr;
		if (value.equals("1")) {
			valueStr = "ceny brutto";
		} else {
			valueStr = "ceny netto";
		}
		return valueStr;
	}

	/**
	 * Returns straight from each branch. For example, "3" and any unrecognised value both give the
	 * combined card-or-customer source.
	 */
	private static String nipSourceText(String value) {
		if (value.equals("0")) {
			return "nie uzupełniać";
		} else if (value.equals("1")) {
			return "karty stałego klienta";
		} else if (value.equals("2")) {
			return "kontrahenta";
		} else {
			return "karty stałego klienta lub kontrahenta";
		}
	}

	/**
	 * Its mapping is identical to controlModeText and vatCustomerCheckText: "0" off, "2" on,
	 * anything else warning.
	 */
	private static String deliveryBlockText(String value) {
		String valueStr;
		if (value.equals("0")) {
			valueStr = "Nie";
		} else if (value.equals("2")) {
			valueStr = "Tak";
		} else {
			valueStr = "Ostrzeżenie";
		}
		return valueStr;
	}

	/**
	 * Here "1" is the positive answer. "2" and unknown values give the warning, so this helper
	 * cannot be swapped for controlModeText.
	 */
	private static String personInvoiceText(String value) {
		String valueStr;
		if (value.equals("0")) {
			valueStr = "Nie";
		} else if (value.equals("1")) {
			valueStr = "Tak";
		} else {
			valueStr = "Ostrzeżenie";
		}
		return valueStr;
	}

	/**
	 * Same three-way mapping as controlModeText, kept as a separate helper for the VAT-customer
	 * receipt check row.
	 */
	private static String vatCustomerCheckText(String value) {
		String valueStr;
		if (value.equals("0")) {
			valueStr = "Nie";
		} else if (value.equals("2")) {
			valueStr = "Tak";
		} else {
			valueStr = "Ostrzeżenie";
		}
		return valueStr;
	}

	/**
	 * Same result as yesNoText: "Tak" only for the exact string "1", "Nie" for every other value.
	 */
	private static String foreignBusinessInvoiceText(String value) {
		String valueStr;
		if (value.equals("1")) {
			valueStr = "Tak";
		} else {
			valueStr = "Nie";
		}
		return valueStr;
	}
}
