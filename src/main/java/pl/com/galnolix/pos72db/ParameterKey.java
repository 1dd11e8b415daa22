/*
 * Each constant may carry the ConfigParameter constant it is stored under, and toString falls back
 * to the enum constant's own name when it has none. The four constants declared without an
 * argument, such as supportProductSerialNumbers, go through the no-argument constructor and so
 * report their own name. Declaration order sets ordinal() and the order of values().
 */
package pl.com.galnolix.pos72db;

import unnamed.ConfigParameter;

/**
 * Parametry importowane pokazywane w raporcie parametrów. toString() daje nazwę, pod
 * którą parametr jest zapisany: nazwę stałej ConfigParameter albo, bez niej, nazwę klucza.
 */
public enum ParameterKey {
    /**
     * Here the enum name and the stored name differ, so storage lookups must use toString rather
     * than name(): endOfCLosedPeriod yields pcmparKoniecOkresuZamknietego.
     */
    endOfCLosedPeriod(ConfigParameter.pcmparKoniecOkresuZamknietego),
    defaultCustomerCardDateValidUntil(ConfigParameter.pcmparDomyslnaDataWaznosciKartyKontr),
    formulaAutoPurchasePrice(ConfigParameter.pcmparRecepturaAutoCenaEw),
    orderFromCustomerExecutePriceFromProduct(ConfigParameter.pcmparSprzedazRealizacjaZamCeneDetZawszeZKarty),
    orderFromCustomerStatusLimit(ConfigParameter.pcmparSprzedazOgraniczListeStatusuZamO),
    paymentOnExternalReleaseDocument(ConfigParameter.pcmparSprzedazMoznaPlacicZaDokMagazynowe),
    findCustomerByTaxNumberOnNewDocuments(ConfigParameter.pcmparSzukanieKontrahentaPoNrNIPNaNowyDok),
    checkTINCustomer(ConfigParameter.pcmparKontrolaPoprawnosciNIP),
    DrukFiskAssortmentAllocation(ConfigParameter.pcmparDrukFiskPrzydzialAsortymentow),
    SprzBlokWystFaktDoParZNIPDlaParZNIp450(ConfigParameter.pcmparSprzBlokWystFaktDoParZNIPDlaParZNIp450),
    SprzedazAutoMPDoMWwMMGdyZatwierdzone(ConfigParameter.pcmparSprzedazAutoMPDoMWwMMGdyZatwierdzone),
    EdycjaZamowienPcm2www(ConfigParameter.pcmparEdycjaZamowienPcm2www),
    SprzedazFaktDoParZNIP90Dni(ConfigParameter.pcmparSprzedazFaktDoParZNIP90Dni),
    checkUniqueTINCustomer(ConfigParameter.pcmparSprawdzacUnikalnoscNIP),
    controlDeliveryForCustomerNonUE(ConfigParameter.pcmparZakupyKontrolaCzynnyPodatnikNonUE),
    /**
     * This and some later constants, such as pcmparSprzedazPodatekOdBrutto, share the name of
     * their ConfigParameter, so name() and toString() agree for them.
     */
    pcmparPartieZInnaStawkaDoPozDokSp(ConfigParameter.pcmparPartieZInnaStawkaDoPozDokSp),
    pcmparObslugaNajnizszychCenSprzedazyOmnibus(ConfigParameter.pcmparObslugaNajnizszychCenSprzedazyOmnibus),
    pcmparPodatekNaRemanencieOdWartosci(ConfigParameter.pcmparPodatekNaRemanencieOdWartosci),
    pcmparSprzedazSejfTylkoPoNominalach(ConfigParameter.pcmparSprzedazSejfTylkoPoNominalach),
    pcmparSprzedazPodatekOdBrutto(ConfigParameter.pcmparSprzedazPodatekOdBrutto),
    pcmparSprzedazZamOdbMaxIloscPozycji250(ConfigParameter.pcmparSprzedazZamOdbMaxIloscPozycji250),
    controlDeliveryForCustomerTaxPayerUE(ConfigParameter.pcmparZakupyKontrolaCzynnyPodatnikUE),
    pcmparDrukFiskNIPNaPodstawie(ConfigParameter.pcmparDrukFiskNIPNaPodstawie),
    /**
     * The enum name differs from the stored name, so name() gives InneAutomatyczneKPKWJesliKarta
     * while toString gives pcmparAutomatyczneKPKWJesliKarta.
     */
    InneAutomatyczneKPKWJesliKarta(ConfigParameter.pcmparAutomatyczneKPKWJesliKarta),
    InneAutomatyczneKPKWJesliGotowka(ConfigParameter.pcmparAutomatyczneKPKWJesliGotowka),
    SprzedazOpakowaniaModyfikujaDoZaplaty(ConfigParameter.pcmparSprzedazOpakowaniaModyfikujaDoZaplaty),
    SprzedazFaktDoParFirmaBezNIP(ConfigParameter.pcmparSprzedazFaktDoParFirmaBezNIP),
    controlDeliveryForCustomerTaxPayerVat(ConfigParameter.pcmparZakupyKontrolaCzynnyPodatnikVat),
    DrukFiskKontrolaCzynnyPodatnikVat(ConfigParameter.pcmparDrukFiskKontrolaCzynnyPodatnikVat),
    AllowCustomerIsPersonInvoiceVat(ConfigParameter.pcmparSprzedazFVatNaOsobeFizyczna),
    controlSaleForCustomerNonUE(ConfigParameter.pcmparSprzedazKontrolaCzynnyPodatnikNonUE),
    controlSaleForCustomerTaxPayerUE(ConfigParameter.pcmparSprzedazKontrolaCzynnyPodatnikUE),
    controlSaleForCustomerTaxPayerVat(ConfigParameter.pcmparSprzedazKontrolaCzynnyPodatnikVat),
    PasswordCaseSensitive(ConfigParameter.pcmparPasswordCaseSensitive),
    vatInRetailPriceCalculatedType(ConfigParameter.pcmparZakupyVatDetalicznyOdWartosci),
    vatInRetailPriceCalculatedFrom(ConfigParameter.pcmparZakupyVatDetalicznyOdBrutto),
    retailPriceInItemOnReturnAndDiscrepancy(ConfigParameter.pcmparCenaDetNaZwIRozbZDostawy),
    updateOfRetailPriceByDeliveries(ConfigParameter.pcmparZakupyAktualizacjaCenSprzedazy),
    updateOfPurchasePriceByDeliveries(ConfigParameter.pcmparZakupyAktualizacjaCenZakupu),
    typeOfEnteredPurchaseAmount(ConfigParameter.pcmparZakupyKwotyBrutto),
    analyzeExistsDocumentsOnDiscrepancyAndReturn(ConfigParameter.pcmparKorDostAnalizaJuzWpisanych),
    /**
     * Declared without a ConfigParameter, so stored is null and toString returns
     * vatOnDocumentSaleCalculatedFrom.
     */
    vatOnDocumentSaleCalculatedFrom,
    supportProductSerialNumbers,
    deliveryInTransit(ConfigParameter.pcmparDostawyWDrodze),
    findProductByLotNumberOnTheReceipt,
    findProductByLotNumberOnTheOtherDocuments,
    headOfficeMiniMarket(ConfigParameter.pcmparFirmaCentralaDlaMinimarketa),
    editableMultiplierOnItem(ConfigParameter.pcmparZakupyEdycjaIloscWZgrzewceNaPozycji),
    supportDiscountRule(ConfigParameter.pcmparRegulyRabatowe),
    IsPriceFifoInThePriceStore(ConfigParameter.pcmparCenaFifoWCenieMag),
    registerNumberBDO(ConfigParameter.pcmparNumerRejestrowyBDO),
    printRegisterNumberBDO(ConfigParameter.pcmparDrukFirmaNumerRejestrowyBDO),
    supportArticle(ConfigParameter.pcmparArtykuly),
    SprzedazFaktDoParZNIPPrzed2020(ConfigParameter.pcmparSprzedazFaktDoParZNIPPrzed2020),
    SprzedazFOdbMPPTylkoGdySpelniaWarunki(ConfigParameter.pcmparSprzedazFOdbMPPTylkoGdySpelniaWarunki),
    SprzedazFaktDoParCzynnyPodatnikOsobaFiz(ConfigParameter.pcmparSprzedazFaktDoParCzynnyPodatnikOsobaFiz),
    SPARKonfiguracjaKodSklepuSAP(ConfigParameter.pcmparSPARKonfiguracjaKodSklepuSAP),
    SprzedazAutoObrOpak(ConfigParameter.pcmparSprzedazAutoObrOpak),
    SprzedazFPlatPrzelewOd15k(ConfigParameter.pcmparSprzedazFPlatPrzelewOd15k);

    /**
     * Null only for the four constants declared without an argument.
     */
    private final ConfigParameter stored;

    /**
     * Delegates with null, so stored is assigned in one place.
     */
    ParameterKey() {
        this(null);
    }

    ParameterKey(ConfigParameter stored) {
        this.stored = stored;
    }

    @Override
    public String toString() {
        // For example, deliveryInTransit gives pcmparDostawyWDrodze, while
        // findProductByLotNumberOnTheReceipt gives its own name.
        return stored == null ? name() : stored.name();
    }
}
