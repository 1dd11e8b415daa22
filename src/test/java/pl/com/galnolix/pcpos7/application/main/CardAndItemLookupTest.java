/*
 * Exercises CardAndItemLookup against seeded data: customer search by card number, code or partial
 * number as settings change, item lookup by barcode, format errors wrapped as causes, and database
 * failures reported as LookupException with fixed messages. Each test runs on its own database
 * started through AppContext, so the lookup sees that database's settings.
 */
package pl.com.galnolix.pcpos7.application.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import unnamed.CardFormatException;
import unnamed.CustomerResult;
import unnamed.Database;
import unnamed.DatabasePosContext;
import unnamed.FormatException;
import unnamed.ItemResult;
import unnamed.LoggerFactory;
import unnamed.LookupException;

class CardAndItemLookupTest {

    Database database;
    CardAndItemLookup lookup;

    @BeforeEach
    void start(@TempDir Path dir) throws Exception {
        // A random database name gives each test its own data, so settings changed in one test
        // cannot leak into another.
        database = new Database("jdbc:h2:mem:" + UUID.randomUUID() + ";DB_CLOSE_DELAY=-1");
        database.open();
        // AppContext must be started first, since the lookup's behaviour follows the settings that
        // AppContext.settings() returns.
        AppContext.start(database, dir);
        lookup = new CardAndItemLookup(new DatabasePosContext(database), LoggerFactory.create("test", null));
    }

    @Test
    void customerFollowsCardFormatAndSearchSettings() throws Exception {
        CustomerResult plain = lookup.findCustomer("9900001");
        assertEquals("KL001", plain.getCode());
        assertTrue(plain.getAmount().isEmpty());
        // A well-formed number with no matching customer gives null, not an exception.
        assertNull(lookup.findCustomer("9899000091250"));
        // An 11-digit number is rejected; the format error is wrapped as the cause of a
        // LookupException.
        LookupException wrongLength = assertThrows(LookupException.class, () -> lookup.findCustomer("98990000312"));
        assertInstanceOf(CardFormatException.class, wrongLength.getCause());

        // With SearchScope set to 1, a customer code such as KL002 is also accepted as input.
        AppContext.settings().set("Customers", "SearchScope", "1");
        assertEquals("KL002", lookup.findCustomer("KL002").getCode());
        // With SearchMode also set to 1, the shorter input 990000, contained in KL001's number
        // 9900001, finds that customer.
        AppContext.settings().set("Customers", "SearchMode", "1");
        assertEquals("KL001", lookup.findCustomer("990000").getCode());
    }

    @Test
    void itemByBarcodeOrWeighedCode() throws Exception {
        ItemResult bread = lookup.findItem("5900000000011");
        assertEquals("Chleb żytni 500 g", bread.getName());
        assertEquals("5.49", bread.getPrice().toString());
        // A 13-digit code with no matching item returns null.
        assertNull(lookup.findItem("2000009012345"));
        // A 12-digit code fails with a FormatException cause.
        LookupException wrongLength = assertThrows(LookupException.class, () -> lookup.findItem("200000601234"));
        assertInstanceOf(FormatException.class, wrongLength.getCause());
    }

    @Test
    void databaseErrorsBecomeLookupErrors() {
        // Closing the database makes both lookups fail, each with its own fixed message.
        database.close();
        assertEquals("Błąd wyszukiwania klienta", assertThrows(LookupException.class, () -> lookup.findCustomer("9900001")).getMessage());
        assertEquals("Błąd wyszukiwania towaru", assertThrows(LookupException.class, () -> lookup.findItem("5900000000011")).getMessage());
    }
}
