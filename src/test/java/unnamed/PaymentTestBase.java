/*
 * Sets up each payment test by starting an EposServerStandIn on a free port, starting the payment
 * program against it in a temporary directory and opening a service context. Afterwards it
 * releases the context's server before closing the EposServerStandIn.
 */
package unnamed;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import pl.com.galnolix.pcpos7.application.main.PaymentProgram;

/** The program's payment services with a cashier logged in, on the server stand-in at a free port. */
@Timeout(60)
abstract class PaymentTestBase {
    @TempDir
    Path dir;
    EposServerStandIn server;
    ServiceContext context;

    @BeforeEach
    void start() throws Exception {
        // Port 0 lets the system pick a free port, which is read back with getPort.
        server = new EposServerStandIn(0);
        PaymentProgram.start(dir, server.getPort());
        context = PaymentActions.createContext();
    }

    @AfterEach
    void stop() {
        context.server.release();
        try {
            server.close();
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    String printout() throws IOException {
        // The fiscal printer's output lands in this file under the temporary directory.
        return Files.readString(dir.resolve("drukarka-fiskalna.txt"));
    }
}
