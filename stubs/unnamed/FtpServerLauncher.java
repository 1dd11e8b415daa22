// Zastępuje serwer FTP, przez który program wymienia pliki z kasą: Apache FtpServer na 127.0.0.1.
package unnamed;

import java.io.File;
import java.util.List;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

/**
 * Uruchamia serwer FTP na 127.0.0.1 z jednym użytkownikiem, który może zapisywać w swoim katalogu.
 * Z wiersza poleceń: katalog [port [użytkownik [hasło]]], domyślnie port 2121, kasa/kasa.
 */
public final class FtpServerLauncher {

    private FtpServerLauncher() {
    }

    public static FtpServer start(File home, int port, String user, String password) throws FtpException {
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(port);
        factory.addListener("default", listener.createListener());
        BaseUser account = new BaseUser();
        account.setName(user);
        account.setPassword(password);
        account.setHomeDirectory(home.getAbsolutePath());
        account.setAuthorities(List.of(new WritePermission()));
        factory.getUserManager().save(account);
        FtpServer server = factory.createServer();
        server.start();
        return server;
    }

    public static void main(String[] args) throws FtpException {
        File home = new File(args.length > 0 ? args[0] : "ftp");
        home.mkdirs();
        start(home, args.length > 1 ? Integer.parseInt(args[1]) : 2121,
                args.length > 2 ? args[2] : "kasa", args.length > 3 ? args[3] : "kasa");
    }
}
