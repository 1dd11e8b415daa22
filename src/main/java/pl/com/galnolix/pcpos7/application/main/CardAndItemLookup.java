/*
 * Resolves a scanned code into a customer or item result for the point of sale. findCustomer
 * strips a card format from the raw code when one applies, searches customers by that code, parses
 * an amount from it and wraps both in a CustomerMatch. findItem applies an item code format, then
 * builds an ItemMatch from the first value key the data source finds for the code. In both lookups
 * a missing format means the raw code is used and the fact is logged at FINER, while format and
 * database errors become LookupException. The product list session is opened once, in the
 * constructor.
 */
package pl.com.galnolix.pcpos7.application.main;

import java.util.logging.Level;

import unnamed.Branch;
import unnamed.CardFormat;
import unnamed.CardFormatException;
import unnamed.CodeLookup;
import unnamed.CustomerNotFoundException;
import unnamed.CustomerResult;
import unnamed.DataSource;
import unnamed.DatabaseException;
import unnamed.Decimal;
import unnamed.FormatException;
import unnamed.ItemFactory;
import unnamed.ItemRecord;
import unnamed.ItemResult;
import unnamed.Logger;
import unnamed.LoggerFactory;
import unnamed.LookupException;
import unnamed.MissingDataException;
import unnamed.NotFoundException;
import unnamed.PosContext;
import unnamed.ProductList;
import unnamed.Search;
import unnamed.SearchFactory;
import unnamed.ValueKey;

class CardAndItemLookup implements CodeLookup {

    private PosContext context = null;
    private Logger logger = null;
    private DataSource dataSource = null;
    private ProductList dbSession = null;

    CardAndItemLookup(PosContext context, Logger logger) {
        this.context = context;
        this.logger = LoggerFactory.create("PRC", logger);
        dataSource = context.dataSource();
        dbSession = dataSource.productList();
        // The session is opened during construction, so any lookup made on this object runs after
        // it is open; nothing in this class closes it.
        dbSession.open();

    }

    @Override
    public CustomerResult findCustomer(String rawCode) throws LookupException {

        // The search uses the unchanged raw code when no card format exists for it or when the
        // format found is not formatted.
        String code = rawCode;
        try {
            CardFormat format = context.cardFormats().find(rawCode);
            if (format.isFormatted()) {
                code = format.extract(rawCode);
            }
        } catch (MissingDataException exception) {
            logger.log(Level.FINER, "Brak formatu karty dla kodu [" + rawCode + "]");
        } catch (CardFormatException exception) {
            throw new LookupException("Błąd formatu karty klienta", exception);
        }

        Search search = SearchFactory.create(code, SearchSettings.customerSearchMode(), SearchSettings.customerSearchScope());
        search.setCode(code);
        try {
            Branch customer = context.customers().find(search);
            // The amount is parsed from the same code that was used for the search, not read from
            // the customer record.
            Decimal amount = context.fields().parse(code);
            return new CustomerMatch(this, customer.getCode(), amount);
        } catch (DatabaseException exception) {
            throw new LookupException("Błąd wyszukiwania klienta", exception);
        } catch (CustomerNotFoundException ex) {
            // No matching customer is not an error: callers get null and must check for it.
            return null;
        }
    }

    @Override
    public ItemResult findItem(String rawCode) throws LookupException {

        String code = rawCode;
        try {
            // When find throws MissingDataException, apply is never reached and code keeps the raw
            // value.
            code = context.itemFormats().find(rawCode).apply(rawCode);

        } catch (MissingDataException exception) {
            logger.log(Level.FINER, "Brak formatu kodu ważonego dla [" + rawCode + "]");
        } catch (FormatException exception) {
            throw new LookupException("Błąd wyszukiwania towaru po kodzie ważonym", exception);
        }

        try {
            // only the first matching key is used
            for (ValueKey key : dataSource.findKeys(code)) {
                ItemRecord item = ItemFactory.create(dataSource.getFormat(key), code);
                return new ItemMatch(this, item);
            }
        } catch (DatabaseException exception) {
            throw new LookupException("Błąd wyszukiwania towaru", exception);
        } catch (NotFoundException ex) {
            logger.log(Level.FINER, "Brak formatu towaru dla kodu [" + code + "]");
        }
        // Null comes back both when findKeys yields no key and when a NotFoundException was logged
        // above.
        return null;
    }
}
