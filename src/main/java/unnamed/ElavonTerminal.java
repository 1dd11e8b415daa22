/*
 * Drives a card payment terminal over several TCP ports. It opens client connections on 5188, 5189
 * and 5191, where 5188 and 5191 optionally use TLS, and starts listener threads for 5187 and 5190.
 * For TLS, connect loads a local keystore whose terminalroot entry anchors a first-contact check:
 * if the handshake fails, the terminal's chain is verified up to that root, saved into the
 * keystore, and the handshake is retried. Send methods build IsoField values, pack them with
 * IsoMessage.create and write the frame. readBytes reads replies framed by a 4-byte length prefix
 * and then reopens the client port; replies on 5187 and 5190 come from the pendingMessage fields
 * instead. disconnect and closeServer release sockets and clear the static streams shared by all
 * instances.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.security.KeyStore;
import java.security.cert.CertPathValidator;
import java.security.cert.CertificateFactory;
import java.security.cert.PKIXParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.logging.Level;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import pl.com.galnolix.cardpayment.ECardPaymentException;

/**
 * Terminal oparty na protokole Elavon
 *
 */
public class ElavonTerminal {
    /**
     * Receives an INFO entry with the hex dump of every frame passed to writeBytes and every
     * complete frame returned by readBytes.
     */
    final Logger logger;
    /**
     * Host, z którym klasa będzie łączyć się przez socket
     */
    private final String host;
    /**
     * Czas po jakim wystąpi wyjątek przy łączeniu z terminalem przez
     * socket
     */
    private final int timeout;
    
    final ServerSocket serverSocket;
    /**
     * Serwer nasłuchujący na porcie 5187
     */
    ServerSocket ecrServerSocket;
    
    /**
     * Client port numbers, static and non-final. 5188 carries the sale, refund, cancel,
     * reconciliation, config and operation-check messages, 5189 the status queries, and 5191 the
     * service and setting messages.
     */
    private static int port5188 = 5188;
    
    private static int port5189 = 5189;
    
    private static int port5191 = 5191;
    
    /**
     * Every stream field is static, so one set per port is shared by all instances. Those for 5187
     * and 5190 are package-visible Data streams; in this class they are only read, written and
     * cleared.
     */
    static DataInputStream in5187;
    
    private static InputStream in5188;
    
    private static InputStream in5189;
    
    static DataInputStream in5190;
    
    private static InputStream in5191;
    
    static DataOutputStream out5187;
    
    private static OutputStream out5188;
    
    private static OutputStream out5189;
    
    static DataOutputStream out5190;
    
    private static OutputStream out5191;
    /**
     * Socket ECR 
     */
    Socket socket5187 = null;
    /**
     * Sockety tryb bez TLS
     */
    private Socket plainSocket5188 = null;

    /**
     * Status-query socket, always plain TCP whatever useTls says. readStatus sets its timeout
     * directly, so it must already be connected.
     */
    private Socket socket5189  = null;
    
    Socket socket5190  = null;
    
    private Socket plainSocket5191 = null;
    
    /**
     * Sockety tryb TLS
     */
    private SSLSocket sslSocket5188  = null;

    /**
     * For each of 5188 and 5191, useTls decides whether the plain or the TLS socket is used.
     * setSocketTimeout picks between them by useTls alone, and disconnect closes whichever is set.
     */
    private SSLSocket sslSocket5191  = null;
    
    /**
     * Watki dla serwerów na portach 5187 i 5190
     */
    Thread thread5187 = null;
    
    /**
     * Runnable run on thread5187. disconnect calls its stop method and then drops both references.
     */
    ServerListener server5187 = null;
    
    Thread thread5190 = null;
    ServerListener server5190 = null;
    
    /**
     * Ścieżka do magazynu certyfikatów zaufanych
     */
    private String keystorePath;
    /**
     * Hasło do klucza z certyfikatem oraz kolekcji
     */
    private String keystorePassword = "";
    /**
     * Wiadomosc z portu 5190 oczekująca na odebranie
     */
    IsoMessage pendingMessage5190 = null;
    /**
     * Wiadomosc z portu 5187 oczekująca na odebranie
     */
    IsoMessage pendingMessage5187 = null;

    /**
     * Fixed at construction. It selects TLS for 5188 and 5191 in connect and setSocketTimeout;
     * 5189 and the listeners ignore it.
     */
    boolean useTls;
    
    /**
     * @param useTls wartość logiczna informująca czy połączenia z terminalem
     * będą szyfrowane (TLS).
     */
    ElavonTerminal(Logger logger, String certstorepath, String host, int timeout, ServerSocket serverSocket, boolean useTls) {
        this.logger = logger;
        this.host = host;
        this.timeout = timeout;

        // Prefers elavonClient.bks when it exists as a regular file. Otherwise the .jks name is
        // used even if that file is absent, and connect then fails when opening it. Either file is
        // loaded with KeyStore.getDefaultType(), whatever its extension.
        File file = new File(ByteUtils.ensureSeparator(certstorepath) + "elavonClient.bks");
        if(!file.exists() || file.isDirectory()) {
            this.keystorePath = ByteUtils.ensureSeparator(certstorepath) + "elavonClient.jks";
        } else {
            this.keystorePath = ByteUtils.ensureSeparator(certstorepath) + "elavonClient.bks";
        }
        this.serverSocket = serverSocket;
        

        // Binds port 5187 here rather than in connect. If binding fails, the stack trace is
        // printed, ecrServerSocket stays null and the object is still created.
        try {
            this.ecrServerSocket = new ServerSocket(5187);
        } catch (IOException ex) {
          ex.printStackTrace();
        }
        this.useTls = useTls;

    }

    /**
     * Nawiązuje połączenie z terminalem na wskazanym porcie (lub wszystkich)
     * oraz uruchamia serwery na portach 5187 i 5190.
     *
     * @throws ECardPaymentException jeśli połączenie nie zostanie nawiązane
     */
    public void connect(TerminalPort portType) throws ECardPaymentException {
                   
        // Every exception in this block, including the certificate errors thrown below, is caught
        // at the end, printed and rethrown as the generic connection error with the original as
        // its cause.
        try {
            SSLContext sc = null;
            X509Certificate mycert = null;
            TrustManagerFactory tmf = null;
            File clientStoreFile = null;
            InputStream fis = null;
            KeyStore trusted = null;
            CertCollectingTrustManager trustManager = null;
            
            // TLS material is prepared only when a TLS port may be opened. For PORT_5189,
            // PORT_5187 or PORT_5190, sc and trustManager stay null and are not used.
            if(useTls && (portType == TerminalPort.PORT_ALL || portType == TerminalPort.PORT_5188 || portType == TerminalPort.PORT_5191)) {
                
                clientStoreFile = new File(keystorePath);
                fis = new FileInputStream(clientStoreFile);
                trusted = KeyStore.getInstance(KeyStore.getDefaultType());
                trusted.load(fis, keystorePassword.toCharArray());
                fis.close();


                // The terminalroot entry is the reference root for verifiedChainLength when a
                // handshake fails. Because it is in the loaded store, it is also a trust anchor
                // for the factory below.
                mycert = (X509Certificate) trusted.getCertificate("terminalroot");

                sc = SSLContext.getInstance("TLS");

                tmf = TrustManagerFactory
                    .getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init(trusted);
                
                // Only the first trust manager from the factory is passed to
                // CertCollectingTrustManager. Its certificates field is read below when the
                // handshake fails.
                X509TrustManager defaultTrustManager = (X509TrustManager) tmf.getTrustManagers()[0];
                trustManager = new CertCollectingTrustManager(defaultTrustManager);
                // Null key managers and null random leave the choice of both to the installed
                // provider defaults.
                sc.init(null, new CertCollectingTrustManager[]{trustManager}, null);
            }
            
            // Port 5188 is opened both for PORT_ALL and for PORT_5188.
            if (portType == TerminalPort.PORT_ALL || portType == TerminalPort.PORT_5188) {
                if(useTls) {
                    // createSocket connects at once, so the configured timeout does not bound the
                    // connect; it applies only to reads once setSoTimeout runs.
                    sslSocket5188 = (SSLSocket) sc.getSocketFactory().createSocket(host, port5188);
                    sslSocket5188.setEnabledProtocols(new String[]{"", ""});
                    sslSocket5188.setSoTimeout(timeout);
                    try {
                        // A failed handshake is handled as a possibly unknown terminal
                        // certificate. The chain in the wrapper's certificates field is checked
                        // against terminalroot, the verified part is added to the keystore, and
                        // the connection is retried with a context built from the updated store.
                        sslSocket5188.startHandshake();
                    } catch (SSLException exc) {
                        // A null chain leaves nothing to inspect and is reported as a
                        // certificate-read error.
                        X509Certificate[] certs = trustManager.certificates;
                        if (certs == null)
                        {
                            throw new ECardPaymentException(ElavonMessages.getBundle().getString("TElavon2Terminal.Blad_podczas_odczytu_certyfikatow_terminala"));
                        }
                        //verify the chain up to our root-certificate
                        int verifiedCount = verifiedChainLength(certs, mycert);
                        // Zero means the chain neither reaches terminalroot through signatures nor
                        // passes PKIX validation from it, so nothing is stored.
                        if (verifiedCount == 0) {
                            throw new ECardPaymentException(ElavonMessages.getBundle().getString("TElavon2Terminal.Niezgodny_certyfikat_terminala"));
                        } else {
                            //put certificates to trusted entries
                            for (int i = 0; i < verifiedCount; i++) {
                                // Each verified certificate is stored under the alias
                                // host-subjectDN. The same certificate seen through another host
                                // gets its own alias, and a repeated subject on the same host
                                // replaces the earlier entry. The whole store is written back to
                                // keystorePath on every pass of the loop.
                                X509Certificate terminalcert = certs[i];
                                trusted.setCertificateEntry(host + "-" + terminalcert.getSubjectDN().getName(), terminalcert);
                                OutputStream fos = new FileOutputStream(keystorePath);
                                trusted.store(fos, keystorePassword.toCharArray());
                                fos.close();
                            }
                            // Reloading from the file and rebuilding the context puts the newly
                            // saved entries into the trust managers used for the retry.
                            fis = new FileInputStream(clientStoreFile);
                            trusted = KeyStore.getInstance(KeyStore.getDefaultType());
                            trusted.load(fis, keystorePassword.toCharArray());
                            fis.close();

                            sc = SSLContext.getInstance("TLS");

                            tmf = TrustManagerFactory
                                .getInstance(TrustManagerFactory.getDefaultAlgorithm());
                            tmf.init(trusted);
                            
                            X509TrustManager defaultTrustManager = (X509TrustManager) tmf.getTrustManagers()[0];
                            trustManager = new CertCollectingTrustManager(defaultTrustManager);
                            sc.init(null, new CertCollectingTrustManager[]{trustManager}, null);

                            // The retry uses a new socket. A second handshake failure is not
                            // caught here and ends as the generic connection error. Only this path
                            // sets keep-alive on the TLS socket.
                            sslSocket5188 = (SSLSocket) sc.getSocketFactory().createSocket(host, port5188);
                            sslSocket5188.setEnabledProtocols(new String[]{"", ""});
                            sslSocket5188.setSoTimeout(timeout);
                            sslSocket5188.setKeepAlive(true);
                            sslSocket5188.startHandshake();
                        }
                    }                   
                    // Streams are taken only after a successful handshake. They go into the static
                    // fields that writeBytes and readBytes use.
                    out5188 = sslSocket5188.getOutputStream();
                    in5188 = sslSocket5188.getInputStream(); 
                } else {
                    // In plain mode the configured timeout bounds only the connect; reads time out
                    // after a fixed 10 seconds. SO_LINGER of 0 makes close reset the connection at
                    // once and discard unsent data.
                    plainSocket5188 = new Socket();
                    plainSocket5188.connect(new InetSocketAddress(host, port5188), timeout);
                    plainSocket5188.setKeepAlive(true);
                    plainSocket5188.setSoLinger(true, 0);
                    plainSocket5188.setSoTimeout(10000);
                    plainSocket5188.setTcpNoDelay(true);
                    out5188 = plainSocket5188.getOutputStream();
                    in5188 = plainSocket5188.getInputStream();
                } 
            }
            
            // Unlike 5188, port 5191 is opened only when requested by name and PORT_ALL skips it.
            // sendServiceRequest and sendSetting therefore need a prior connect(PORT_5191).
            if (portType == TerminalPort.PORT_5191) {
                if(useTls) {
                    sslSocket5191 = (SSLSocket) sc.getSocketFactory().createSocket(host, port5191);
                    sslSocket5191.setEnabledProtocols(new String[]{"", ""});
                    sslSocket5191.setSoTimeout(timeout);
                    try {
                        sslSocket5191.startHandshake();
                    } catch (SSLException exc) {
                        // Same certificate recovery as for 5188, using the terminalroot
                        // certificate loaded above.
                        X509Certificate[] certs = trustManager.certificates;
                        if (certs == null)
                        {
                            throw new ECardPaymentException(ElavonMessages.getBundle().getString("TElavon2Terminal.Blad_podczas_odczytu_certyfikatow_terminala"));
                        }
                        //verify the chain up to our root-certificate
                        int verifiedCount = verifiedChainLength(certs, mycert);
                        if (verifiedCount == 0) {
                            throw new ECardPaymentException(ElavonMessages.getBundle().getString("TElavon2Terminal.Niezgodny_certyfikat_terminala"));
                        } else {
                            //put certificates to trusted entries
                            for (int i = 0; i < verifiedCount; i++) {
                                X509Certificate terminalcert = certs[i];
                                trusted.setCertificateEntry(host + "-" + terminalcert.getSubjectDN().getName(), terminalcert);
                                OutputStream fos = new FileOutputStream(keystorePath);
                                trusted.store(fos, keystorePassword.toCharArray());
                                fos.close();
                            }
                            fis = new FileInputStream(clientStoreFile);
                            trusted = KeyStore.getInstance(KeyStore.getDefaultType());
                            trusted.load(fis, keystorePassword.toCharArray());
                            fis.close();

                            sc = SSLContext.getInstance("TLS");

                            tmf = TrustManagerFactory
                                .getInstance(TrustManagerFactory.getDefaultAlgorithm());
                            tmf.init(trusted);
                            
                            X509TrustManager defaultTrustManager = (X509TrustManager) tmf.getTrustManagers()[0];
                            trustManager = new CertCollectingTrustManager(defaultTrustManager);
                            sc.init(null, new CertCollectingTrustManager[]{trustManager}, null);

                            sslSocket5191= (SSLSocket) sc.getSocketFactory().createSocket(host, port5191);
                            sslSocket5191.setEnabledProtocols(new String[]{"", ""});
                            sslSocket5191.setSoTimeout(timeout);
                            sslSocket5191.setKeepAlive(true);
                            sslSocket5191.startHandshake();
                        }
                    }                   
                    out5191 = sslSocket5191.getOutputStream();
                    in5191 = sslSocket5191.getInputStream(); 
                } else {
                    plainSocket5191 = new Socket();
                    plainSocket5191.connect(new InetSocketAddress(host, port5191), timeout);
                    plainSocket5191.setKeepAlive(true);
                    plainSocket5191.setSoLinger(true, 0);
                    plainSocket5191.setSoTimeout(10000);
                    plainSocket5191.setTcpNoDelay(true);
                    out5191 = plainSocket5191.getOutputStream();
                    in5191 = plainSocket5191.getInputStream();
                } 
            }


            // The status port is always plain TCP with a fixed 15-second read timeout.
            if (portType == TerminalPort.PORT_ALL || portType == TerminalPort.PORT_5189) {
                socket5189 = new Socket();
                socket5189.connect(new InetSocketAddress(host, port5189), timeout);
                socket5189.setKeepAlive(true);
                socket5189.setSoLinger(true, 0);
                socket5189.setTcpNoDelay(true);
                socket5189.setSoTimeout(15000);
                out5189 = socket5189.getOutputStream();
                in5189 = socket5189.getInputStream();
                
            }
            
            // Each call covering 5187 creates and starts a new ServerListener on its own named
            // thread. disconnect calls stop and only drops the references.
            if(portType == TerminalPort.PORT_ALL  || portType == TerminalPort.PORT_5187) {
                server5187 = new ServerListener(this, ServerType.SERVER_5187);
                thread5187 = new Thread(server5187,"TElavon2TerminalServer5187Tread");
                thread5187.start();
            }
            
            if(portType == TerminalPort.PORT_ALL  || portType == TerminalPort.PORT_5190) {
                server5190 = new ServerListener(this, ServerType.SERVER_5190);
                thread5190 = new Thread(server5190,"TElavon2TerminalServer5190Tread");
                thread5190.start();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new ECardPaymentException(ElavonMessages.getBundle().getString("TElavon2Terminal.Blad_podczas_nazwiazania_polaczenia"), ex);

        }

    }

    /**
     * Zwraca liczbę certyfikatów z początku łańcucha, z których każdy jest
     * podpisany przez następny, a ostatni przez certyfikat główny; 0 gdy
     * łańcuch nie prowadzi do certyfikatu głównego albo nie przechodzi
     * walidacji PKIX od tego certyfikatu (ważność, ograniczenia, użycie kluczy).
     */
    private static int verifiedChainLength(X509Certificate[] certs, X509Certificate root) {
        // Walks from the leaf. At each index it first tries certs[i] as the last link under root
        // and returns i+1 if that signature holds and PKIX validates the prefix; otherwise
        // certs[i] must be signed by certs[i+1] or the result is 0. Example: for [leaf,
        // intermediate] where root signed intermediate, i=0 fails against root, the leaf verifies
        // with the intermediate's key, then i=1 verifies with root and returns 2. An empty array
        // returns 0.
        for (int i = 0; i < certs.length; i++) {
            try {
                certs[i].verify(root.getPublicKey());
                PKIXParameters parameters = new PKIXParameters(Collections.singleton(new TrustAnchor(root, null)));
                // With revocation checking off, PKIX still checks signatures, validity at the
                // current time and constraints, but not revocation.
                parameters.setRevocationEnabled(false);
                CertPathValidator.getInstance("PKIX").validate(CertificateFactory.getInstance("X.509")
                        .generateCertPath(Arrays.asList(certs).subList(0, i + 1)), parameters);
                return i + 1;
            } catch (Exception e) {
            }
            // The last certificate has no successor to check against, so a chain whose end is not
            // signed by root yields 0.
            if (i + 1 >= certs.length) {
                break;
            }
            try {
                certs[i].verify(certs[i + 1].getPublicKey());
            } catch (Exception e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * Zwalnia zasoby połączeń z terminalem dla wskazanego portu.
     */
    public void disconnect (TerminalPort portType) {
        // Exceptions from stopping listeners or closing sockets are swallowed. After each selected
        // port's sockets are closed, its references are set to null.
        try {
            if(portType == TerminalPort.PORT_ALL || portType == TerminalPort.PORT_5187) {
                
                // For 5187 the listener is stopped and the bound server socket is also closed and
                // cleared. The 5190 block only stops its listener.
                if(server5187 != null) {
                    server5187.stop();
                }
                server5187 = null;
                thread5187 = null;
                in5187 = null;
                out5187 = null;
                if(ecrServerSocket != null) {
                    ecrServerSocket.close();
                }
                ecrServerSocket = null;
            }
            
            if(portType == TerminalPort.PORT_ALL || portType == TerminalPort.PORT_5188) {
                // Both the plain and the TLS socket are closed if present, so this works whichever
                // mode connect used.
                if(this.plainSocket5188 != null) {
                    this.plainSocket5188.close();
                }
                if(this.sslSocket5188 != null) {
                    this.sslSocket5188.close();
                }
                plainSocket5188 = null;
                sslSocket5188 = null;
                in5188 = null;
                out5188 = null;
            }
            
            if(portType == TerminalPort.PORT_ALL || portType == TerminalPort.PORT_5189) {
                if(socket5189 != null) {
                    socket5189.close();
                }
                socket5189 = null;
                in5189 = null;
                out5189 = null;
            }
            
            if(portType == TerminalPort.PORT_ALL || portType == TerminalPort.PORT_5190) {
                if(server5190 != null) {
                    server5190.stop();
                }
                server5190 = null;
                thread5190 = null;
                in5190 = null;
                out5190 = null;
            }
            if(portType == TerminalPort.PORT_ALL || portType == TerminalPort.PORT_5191) {
                if(this.plainSocket5191 != null) {
                    this.plainSocket5191.close();
                }
                if(this.sslSocket5191 != null) {
                    this.sslSocket5191.close();
                }
                plainSocket5191 = null;
                sslSocket5191 = null;
                in5191 = null;
                out5191 = null;
            }
            

        } catch (Exception ex) {
        }

    }


    /**
     * Sprawdza status terminala na porcie 5189. Zgłasza wyjątek, gdy status
     * nie odpowiada oczekiwanemu stanowi.
     * 
     * @throws IOException
     * @throws ECardPaymentException
     */
    public void checkTerminalStatus(boolean waitForStatus) throws IOException, ECardPaymentException {
        // Sends the status query on 5189 and unpacks the reply; readBytes then reconnects 5189.
        // With waitForStatus false the call passes only when the status value is 1, and with true
        // only when it is not 1. Otherwise a localized error is thrown.
        IsoMessage response = new IsoMessage();
        writeBytes(TerminalPort.PORT_5189, IsoMessage.create(""));
        response.unpack(readBytes(TerminalPort.PORT_5189));
        IsoField field = response.getField(524292);
        if (field == null) {
            throw new ECardPaymentException(ElavonMessages.getBundle().getString(""));
        }
        if(field.getValue() != 1 && !waitForStatus) {
            throw new ECardPaymentException(ElavonMessages.getBundle().getString("TElavon2Terminal.Terminal_zajety"));
        }
        if(field.getValue() == 1 && waitForStatus) {
            throw new ECardPaymentException(ElavonMessages.getBundle().getString("TElavon2Terminal.Terminal_w_stanie_IDLE_pomimo_rozpoczecia_operacji_sprawdz_terminal"));
        }        
    }
    
    /**
     * Wysyła zapytanie do portu 5189 o status terminala i zwraca pole statusu.
     * 
     * @return
     * @throws IOException
     * @throws ECardPaymentException
     */
    public IsoField readStatus() throws IOException, ECardPaymentException {
        IsoMessage response = new IsoMessage();
        // Calls setSoTimeout on socket5189 directly, so 5189 must already be connected. The 15
        // seconds match what connect sets.
        socket5189.setSoTimeout(15000);
        
        // Same query as checkTerminalStatus, but the status field is returned for the caller to
        // judge instead of being compared with 1.
        writeBytes(TerminalPort.PORT_5189, IsoMessage.create(""));
        response.unpack(readBytes(TerminalPort.PORT_5189));
        
        IsoField field = response.getField(524292);
        if (field == null) {
            throw new ECardPaymentException(ElavonMessages.getBundle().getString(""));
        }
        return field;
    }

    /**
     * Wysyła komunikat 1900 z flagą na port 5188 i odczytuje odpowiedź.
     */
    public void sendConfigFlag(boolean selectiveLogging) throws IOException, ECardPaymentException {
        IsoMessage response = new IsoMessage();
        
        
        // Builds a one-character ASCII field holding 1 or 0 for a 1900 message. The reply is read
        // and unpacked, which also reconnects 5188 through readBytes, but nothing from it is
        // returned.
        IsoField field = new IsoField();
        field.setAscii(new byte[]{},1, selectiveLogging ? 1:0);

        writeBytes(TerminalPort.PORT_5188, IsoMessage.create("1900", field));
        response.unpack(readBytes(TerminalPort.PORT_5188));
    }

    
    
    /**
     * Sends a 0100 query with a one-byte BCD field of 0x05 on 5188 and judges two reply fields. If
     * field 131127 is missing or 0, the method throws. Otherwise field 131128 equal to 1 gives
     * true, and 2, any other value or a missing field gives false.
     */
    public boolean isOperationPossible() throws IOException, ECardPaymentException {
        boolean isPossible = false;
        IsoMessage response = new IsoMessage();
        IsoField transType = new IsoField();
        transType.setBcd(new byte[]{}, 1, 0x05);
        
        writeBytes(TerminalPort.PORT_5188, IsoMessage.create("0100", transType));
        response.unpack(readBytes(TerminalPort.PORT_5188));
        IsoField field = response.getField(131127);
        if (field == null || field.getValue() == 0) {
            throw new ECardPaymentException(ElavonMessages.getBundle().getString("TElavon2Terminal.Brak_mozliwosci_wykonania_operacji_dla_karty_lub_operacja_anulowana"));
        } 
        field = response.getField(131128);
        if(field == null) {
            isPossible = false;
        } else if(field.getValue() == 1) {
            isPossible = true;
        } else if(field.getValue() == 2) {
            isPossible = false;
        } 
        return isPossible;
    }
    
    
  

    /**
     * Only writes the 0200 request on 5188; the reply is not read here and must be fetched by the
     * caller, for example through receiveMessage(PORT_5188). The amount is BCD of length 12 taken
     * from the Decimal's AMOUNT field, and the transaction id is BCD of length 2.
     */
    public void sendSale(Decimal value, int transactionID, Decimal cashback) throws ECardPaymentException {
        IsoField transID = new IsoField();
        transID.setBcd(new byte[]{}, 2, transactionID);

        IsoField amount = new IsoField();
        amount.setBcd(new byte[]{}, 12, value.getField(DecimalField.AMOUNT).getValue());

        IsoField message = new IsoField();
        // The label is a length-19 ASCII field whose text comes from the resource bundle.
        message.setAscii(new byte[]{}, 19, ElavonMessages.getBundle().getString("TElavon2Terminal.Sprzedaz"));

        IsoField detectWarningMode = new IsoField();
        detectWarningMode.setAscii(new byte[]{}, 1, 0x01);

        IsoField multiMessageMode = new IsoField();
        multiMessageMode.setAscii(new byte[]{}, 1, 0x01);

        // A null or empty cashback sends a plain sale with local transaction type 0x00. Otherwise
        // the cashback amount and label are added and the type becomes 0x05.
        if(cashback != null && !cashback.isEmpty()) {
            IsoField cashbackAmount = new IsoField();
            cashbackAmount.setBcd(new byte[]{}, 12, cashback.getField(DecimalField.AMOUNT).getValue());
            IsoField cashbackMessage = new IsoField();
            cashbackMessage.setAscii(new byte[]{}, 19, ElavonMessages.getBundle().getString("TElavon2Terminal.Cashback"));

            IsoField localTransactionType = new IsoField();
            localTransactionType.setBcd(new byte[]{}, 1, 0x05);

            writeBytes(TerminalPort.PORT_5188, IsoMessage.create("0200", transID, amount, cashbackAmount, localTransactionType, message, cashbackMessage, detectWarningMode, multiMessageMode));

        } else {
            IsoField localTransactionType = new IsoField();
            localTransactionType.setBcd(new byte[]{}, 1, 0x00);
            writeBytes(TerminalPort.PORT_5188, IsoMessage.create("0200", transID, amount, localTransactionType, message, detectWarningMode, multiMessageMode));
        }

    }

    /**
     * A refund differs from a sale by local transaction type 0x01, its own label and the absence
     * of the multi-message field. Like sendSale, it does not read the reply.
     */
    public void sendRefund(Decimal value, int transactionID) throws ECardPaymentException {
        IsoField transID = new IsoField();
        transID.setBcd(new byte[]{}, 2, transactionID);

        IsoField amount = new IsoField();
        amount.setBcd(new byte[]{}, 12, value.getField(DecimalField.AMOUNT).getValue());

        IsoField message = new IsoField();
        message.setAscii(new byte[]{}, 19, ElavonMessages.getBundle().getString("TElavon2Terminal.Zwrot"));

        IsoField localTransactionType = new IsoField();
        localTransactionType.setBcd(new byte[]{}, 1, 0x01);

        IsoField detectWarningMode = new IsoField();
        detectWarningMode.setAscii(new byte[]{}, 1, 0x01);

        writeBytes(TerminalPort.PORT_5188, IsoMessage.create("0200", transID, amount, localTransactionType, message, detectWarningMode));
    }

    /**
     * A cancellation sends the given id, a zero amount and a length-2 BCD field holding 0x0E, with
     * no local transaction type field.
     */
    public void sendCancel(int transactionID) throws ECardPaymentException {
        IsoField transID = new IsoField();
        transID.setBcd(new byte[]{}, 2, transactionID);

        IsoField amount = new IsoField();
        amount.setBcd(new byte[]{}, 12, 0);

        IsoField message = new IsoField();
        message.setAscii(new byte[]{}, 19, ElavonMessages.getBundle().getString("TElavon2Terminal.Anulowanie"));
        
        IsoField field_0705 = new IsoField();
        field_0705.setBcd(new byte[]{}, 2, 0x0E);

        writeBytes(TerminalPort.PORT_5188, IsoMessage.create("0200", transID, amount, field_0705, message));
    }

    /**
     * A bare 0500 message with no fields; the reply is left to the caller.
     */
    public void sendReconciliation() throws ECardPaymentException {
        writeBytes(TerminalPort.PORT_5188, IsoMessage.create("0500"));
    }

    /**
     * Writes to 5191, which must have been opened with connect(PORT_5191).
     */
    public void sendServiceRequest(int id) throws ECardPaymentException {
        IsoField transID = new IsoField();
        transID.setBcd(new byte[]{}, 2, id);

        writeBytes(TerminalPort.PORT_5191, IsoMessage.create("0800", transID));
    }
    
    /**
     * Like sendServiceRequest, but in a 0900 message that also carries the type as a one-character
     * ASCII field.
     */
    public void sendSetting(int id, int type) throws ECardPaymentException {
        IsoField transID = new IsoField();
        transID.setBcd(new byte[]{}, 2, id);
        IsoField transType = new IsoField();
        transType.setAscii(new byte[]{}, 1, type);

        writeBytes(TerminalPort.PORT_5191, IsoMessage.create("0900", transID, transType));
    }

    /**
     * For 5187 and 5190 the pending message is returned once and its field cleared; null means
     * nothing has arrived, and these paths never block. Other ports block in readBytes until a
     * full frame arrives or the read times out.
     */
    public IsoMessage receiveMessage(TerminalPort port) throws IOException, ECardPaymentException {
        IsoMessage isoMessage = null;

        if(port == TerminalPort.PORT_5187) {         
            if(pendingMessage5187 != null) {
                isoMessage = pendingMessage5187;
                pendingMessage5187 = null;
            }
        } else if(port == TerminalPort.PORT_5190) {
            if(pendingMessage5190 != null) {
                isoMessage = pendingMessage5190;
                pendingMessage5190 = null;
            }            
        } else {
            isoMessage = new IsoMessage();
            isoMessage.unpack(readBytes(port));
        }

        return isoMessage;
    }

    /**
     * Public entry to writeBytes for callers that already hold a packed frame; the frame is logged
     * the same way.
     */
    public void sendBytes(TerminalPort port, byte[] bytes) throws ECardPaymentException {
        this.writeBytes(port, bytes);
    }

    /**
     * A timeout set here lasts only until the next readBytes on 5188, 5189 or 5191, because that
     * call reconnects the port and connect sets its own timeout again. PORT_ALL does not touch
     * 5191, and SocketException is ignored.
     */
    public void setSocketTimeout (TerminalPort port, int timeout) {
        try {
            if(port == TerminalPort.PORT_ALL || port == TerminalPort.PORT_5188) {
                if(this.useTls) {
                    this.sslSocket5188.setSoTimeout(timeout);
                } else {
                    this.plainSocket5188.setSoTimeout(timeout);
                }
            }
            if(port == TerminalPort.PORT_ALL  || port == TerminalPort.PORT_5189) {
                this.socket5189.setSoTimeout(timeout);
            }
            
            if(port == TerminalPort.PORT_5191) {
                if(this.useTls) {
                    this.sslSocket5191.setSoTimeout(timeout);
                } else {
                    this.plainSocket5191.setSoTimeout(timeout);
                }
            }
        } catch (SocketException exc) {
        }
    }

    /**
     * Logs the frame as hex before writing, so it appears in the log even if the write fails.
     * PORT_ALL matches no branch and writes nothing. An IOException becomes the localized send
     * error.
     */
    private void writeBytes(TerminalPort port, byte[] bytes) throws ECardPaymentException {
        logger.log(Level.INFO, "-> "+port.toString()+" "+ByteUtils.toHexString(bytes));
        try {
            if(port == TerminalPort.PORT_5187) {
                out5187.write(bytes);
            }
             if (port == TerminalPort.PORT_5188)  {
                out5188.write(bytes);
            } 
             if (port == TerminalPort.PORT_5189)  {
                 out5189.write(bytes);
            } 
            
            if (port == TerminalPort.PORT_5190)  {
                out5190.write(bytes);
            } 
             if (port == TerminalPort.PORT_5191)  {
                 out5191.write(bytes);
            }
        } catch (IOException exc) {
            throw new ECardPaymentException(ElavonMessages.getBundle().getString("TElavon2Terminal.Blad_wysylania_danych_do_terminala"), exc);
        }
    }

    /**
     * Reads one byte at a time, choosing the stream by port on each byte, until one whole frame
     * has arrived.
     */
    final byte[] readBytes(TerminalPort port) throws IOException, ECardPaymentException {
        ArrayList<Byte> readBytes = new ArrayList<Byte>();
        try {
            int b = 0, dataLength = -1, counter = 0;
            
            do {
                if(port == TerminalPort.PORT_5187) {
                    b = in5187.read();
                }
                if (port == TerminalPort.PORT_5188)  {
                    b = in5188.read();
                } 
                if (port == TerminalPort.PORT_5189)  {
                    b = in5189.read();
                } 
                
                if (port == TerminalPort.PORT_5190)  {
                    b = in5190.read();
                } 
                if (port == TerminalPort.PORT_5191)  {
                    b = in5191.read();
                } 
            
                // End of stream is reported as ECardPaymentException. A read timeout or socket
                // error leaves as an IOException, rewrapped below with the localized message.
                if (b == -1) {
                    throw new ECardPaymentException(ElavonMessages.getBundle().getString("TElavon2Terminal.Blad_podczas_odczytu_danych_z_portu_TCP"));
                }
                readBytes.add((byte)b);
                counter++;
                // pierwsze 4 bajty (odwrócona kolejność) to długość danych; cała ramka ma długość + 8 bajtów
                if (readBytes.size() >= 4) {
                    // dataLength is set once, when exactly four bytes are in. Until then it stays
                    // -1 and cannot equal counter, which is at least 1.
                    if (readBytes.size() == 4) {
                        // Example: bytes 10 00 00 00 are reversed to hex 00000010 and parsed as
                        // 16. Adding 8 gives 24, so the loop stops after 24 bytes, these four
                        // included.
                        dataLength = Integer.parseInt(ByteUtils.toHexString(new byte[] {readBytes.get(3), readBytes.get(2), readBytes.get(1), readBytes.get(0)}), 16);
                        dataLength += 8;
                    }
                }
            } while (dataLength != counter);

            byte[] bytes = new byte[readBytes.size()];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = readBytes.get(i);
            }
            logger.log(Level.INFO, "<- "+port.toString()+" "+ByteUtils.toHexString(bytes));
            // Client ports are closed and reopened after every complete reply, so each exchange on
            // 5188, 5189 or 5191 uses a fresh connection. A failed reconnect surfaces here as
            // ECardPaymentException even though the data was read.
            if(port != TerminalPort.PORT_5190 && port != TerminalPort.PORT_5187) {
                disconnect(port);
                connect(port);
            }
            
            return bytes;
        } catch (IOException exc) {
            throw new IOException(ElavonMessages.getBundle().getString("TElavon2Terminal.Blad_podczas_odczytu_danych_z_portu_TCP"), exc);
        }
    }

    /**
     * Maps terminal error codes 1 to 14 to localized texts. Codes 5 and 10 share the same text,
     * and any other code returns null.
     */
    public String getErrorMessage(int id) {
        String errorName = null;
        switch (id) {
            case 1:
                errorName = ElavonMessages.getBundle().getString("TElavon2Terminal.brak_autoryzacji");
                break;
            case 2:
                errorName = ElavonMessages.getBundle().getString("TElavon2Terminal.transakcja_nie_powiodla_sie_przed_lub_w_czasie_wprowadzania_karty");
                break;
            case 3:
                errorName = ElavonMessages.getBundle().getString("TElavon2Terminal.nie_mozna_autoryzowac_transakcja_zatwierdzona_przez_hosta_ale_odrzucona_przez_karte");
                break;
            case 4:
                errorName = ElavonMessages.getBundle().getString("TElavon2Terminal.nie_mozna_przetworzyc_skierowanie_glosowe_odmowilo_z_powodu_braku_numeru_polecajacego");
                break;
            case 5:
                errorName = ElavonMessages.getBundle().getString("TElavon2Terminal.blad_polaczenia");
                break;
            case 6:
                errorName = ElavonMessages.getBundle().getString("TElavon2Terminal.uniewazniono_np_awaria_zasilania_odrzucenie_podpisu");
                break;
            case 7:
                errorName = ElavonMessages.getBundle().getString("TElavon2Terminal.anulowano");
                break;
            case 8:
                errorName = ElavonMessages.getBundle().getString("TElavon2Terminal.nieprawidlowe_haslo");
                break;
            case 9:
                errorName = ElavonMessages.getBundle().getString("TElavon2Terminal.przekroczono_maksymalna_kwote");
                break;
            case 10:
                errorName = ElavonMessages.getBundle().getString("TElavon2Terminal.blad_polaczenia");
                break;
            case 11:
                errorName = ElavonMessages.getBundle().getString("TElavon2Terminal.przekroczono_timeout");
                break;
            case 12:
                errorName = ElavonMessages.getBundle().getString("TElavon2Terminal.faktura_nie_znaleziona");
                break;
            case 13:
                errorName = ElavonMessages.getBundle().getString("TElavon2Terminal.przekroczonoa_limit_CashBack");
                break;
            case 14:
                errorName = ElavonMessages.getBundle().getString("TElavon2Terminal.CashBack_niedozwolony"); 
                break;                
        }
        return errorName;
    }

    /**
     * Closes the socket held for the chosen listener port and clears its static streams. If close
     * throws, the exception is ignored and the fields keep their values.
     */
    public void closeServer(ServerType serverType) {
        if(serverType == ServerType.SERVER_5187) {
            try {
                socket5187.close();
                socket5187 = null;
                in5187 = null;
                out5187 = null;
            } catch (IOException ex) {
            }

        }
        if(serverType == ServerType.SERVER_5190) {
            try {
                socket5190.close();
                socket5190 = null;
                in5190 = null;
                out5190 = null;
            } catch (IOException ex) {
            }

        }
    }
}
