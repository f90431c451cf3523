// Stands in for the app's API server (the host that ApiInitConstants/ServerInit name): a local HTTP server on 127.0.0.1,
// with an HTTPS proxy port in front of it that ends TLS for the asked host under a local test CA.
package localserver;

import com.appcrypto.AppCrypto;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * The app's API server on 127.0.0.1 and an ephemeral port. Runs and tests reach it by pointing the
 * JVM proxy settings at it ({@code http.proxyHost=127.0.0.1}, {@code http.proxyPort=port()}, and for
 * https URLs {@code https.proxyHost=127.0.0.1}, {@code https.proxyPort=tlsPort()}), so the host names
 * the code uses are never contacted; the requested host is still seen ({@link Request#host}).
 * <p>
 * On the https proxy port a CONNECT is answered as a proxy does, and the TLS inside it is ended with a
 * certificate for the asked host, signed by the local test CA in {@code target/localserver-tls} (made
 * by {@code stubs/server/localserver-tls.sh} before the tests, whose JVM trusts it); the request inside
 * then goes to the HTTP server as any other.
 * <p>
 * A route's {@link Handler} computes the plain JSON answer; the server encrypts it with the AppCrypto
 * replacement under a fresh 16-character IV sent in the {@code Enciv} header, the way the app's
 * HttpClient/ResponseHandler read it. Request bodies sent with an {@code Enciv} header are decrypted
 * the same way before the handler sees them. Raw routes answer plain bytes (e.g. images).
 */
public class ApiServer {

    /** The header that carries the IV of an encrypted body. */
    public static final String IV_HEADER = "Enciv";

    /** Computes the plain JSON answer of a request. */
    public interface Handler {
        String answer(Request request) throws Exception;
    }

    /** Computes a plain (not encrypted) answer, e.g. an image. */
    public interface RawHandler {
        byte[] answer(Request request) throws Exception;
    }

    /** One request as the handlers see it. */
    public static class Request {
        public final String method;
        /** "https" when it came through the https proxy port, inside TLS; "http" otherwise. */
        public final String scheme;
        /** The host the client asked for (through the proxy), e.g. the API host the code names. */
        public final String host;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, List<String>> headers;
        /** The body, decrypted when it came with an IV header; "" when there is none. */
        public final String body;

        Request(String method, String scheme, String host, String path, Map<String, String> query,
                Map<String, List<String>> headers, String body) {
            this.method = method;
            this.scheme = scheme;
            this.host = host;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                    return e.getValue().get(0);
                }
            }
            return null;
        }
    }

    private static final String DATA_DIR = "stubs/server/data/";
    private static final String TLS_DIR = "target/localserver-tls/";
    private static final char[] TLS_PASSWORD = "changeit".toCharArray();
    /** One TLS context per asked host, each with its certificate. */
    private static final Map<String, SSLContext> tlsContexts = new ConcurrentHashMap<>();
    private static final String IV_CHARS = "0123456789abcdef";
    private static final SecureRandom random = new SecureRandom();

    private final HttpServer server;
    private final ServerSocket tlsProxy;
    private final ExecutorService executor;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Map<String, RawHandler> rawRoutes = new ConcurrentHashMap<>();
    private final Map<String, String> rawTypes = new ConcurrentHashMap<>();
    private final Set<String> failingHosts = ConcurrentHashMap.newKeySet();
    /** The local ports of the connections that carry what came in through TLS to the HTTP server. */
    private final Set<Integer> tunnelPorts = ConcurrentHashMap.newKeySet();
    private volatile boolean undecryptable = false;

    /** Every request served, in order. */
    public final List<Request> requests = new CopyOnWriteArrayList<>();

    private ApiServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "local-api-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        tlsProxy = new ServerSocket(0, 0, InetAddress.getByName("127.0.0.1"));
        defaultRoutes();
    }

    /** Starts a server with the default routes. */
    public static ApiServer start() throws IOException {
        ApiServer apiServer = new ApiServer();
        apiServer.server.start();
        apiServer.executor.execute(apiServer::acceptTunnels);
        return apiServer;
    }

    /** The routes the app's code asks for, each answered from its data file. */
    private void defaultRoutes() {
        // Server config: HiManager asks for "reload" (API version V2) or "hi" (V1).
        route("/reload", request -> data("server_config.json"));
        route("/hi", request -> data("server_config.json"));
        CloudConfigRoutes.register(this);
        // VIP paths (VipVerifier): token, plan list, receipt check (answered unpaid).
        VipRoutes.add(this);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The https proxy port (see the class comment). */
    public int tlsPort() {
        return tlsProxy.getLocalPort();
    }

    public void stop() {
        server.stop(0);
        try {
            tlsProxy.close();
        } catch (IOException ignored) {
        }
        executor.shutdownNow();
    }

    /** Answers requests for this exact path (e.g. "/reload") with the handler's JSON, encrypted. */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Answers requests whose path starts with the prefix with the handler's bytes, as they are. */
    public void routeRaw(String pathPrefix, String contentType, RawHandler handler) {
        rawRoutes.put(pathPrefix, handler);
        rawTypes.put(pathPrefix, contentType);
    }

    /** Requests for this host are answered 503, as a host that is down. */
    public void failHost(String host) {
        failingHosts.add(host);
    }

    /** When true, encrypted answers carry another IV than the one they were encrypted with. */
    public void setUndecryptable(boolean value) {
        undecryptable = value;
    }

    /** The text of a data file in stubs/server/data (read relative to the project root). */
    public static String data(String name) throws IOException {
        return new String(Files.readAllBytes(Paths.get(DATA_DIR + name)), StandardCharsets.UTF_8);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            String host = uri.getHost();
            if (host == null) {
                String hostHeader = exchange.getRequestHeaders().getFirst("Host");
                host = hostHeader == null ? "" : hostHeader.replaceFirst(":\\d+$", "");
            }
            byte[] bodyBytes = readAll(exchange.getRequestBody());
            String iv = exchange.getRequestHeaders().getFirst(IV_HEADER);
            String body;
            if (bodyBytes.length > 0 && iv != null) {
                body = AppCrypto.decrypt(null, Base64.getEncoder().encodeToString(bodyBytes), iv);
            } else {
                body = new String(bodyBytes, StandardCharsets.UTF_8);
            }
            String scheme = tunnelPorts.contains(exchange.getRemoteAddress().getPort()) ? "https" : "http";
            Request request = new Request(exchange.getRequestMethod(), scheme, host, uri.getPath(), parseQuery(uri.getRawQuery()),
                    Collections.unmodifiableMap(new LinkedHashMap<>(exchange.getRequestHeaders())), body);
            requests.add(request);

            if (failingHosts.contains(host)) {
                send(exchange, 503, "text/plain", "host down".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Handler handler = routes.get(request.path);
            if (handler != null) {
                String json = handler.answer(request);
                String answerIv = randomIv();
                byte[] encrypted = AppCrypto.encrypt(null, json, answerIv);
                exchange.getResponseHeaders().set(IV_HEADER, undecryptable ? randomIv() : answerIv);
                send(exchange, 200, "application/octet-stream", encrypted);
                return;
            }
            for (Map.Entry<String, RawHandler> entry : rawRoutes.entrySet()) {
                if (request.path.startsWith(entry.getKey())) {
                    send(exchange, 200, rawTypes.get(entry.getKey()), entry.getValue().answer(request));
                    return;
                }
            }
            send(exchange, 404, "text/plain", "no route".getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private void acceptTunnels() {
        while (!tlsProxy.isClosed()) {
            try {
                Socket client = tlsProxy.accept();
                executor.execute(() -> tunnel(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    /**
     * Answers a CONNECT, ends the TLS inside it for the asked host and hands the bytes on to the HTTP
     * server and back, until the server closes the connection.
     */
    private void tunnel(Socket client) {
        try (Socket socket = client) {
            InputStream in = socket.getInputStream();
            String[] requestLine = readLine(in).split(" ");
            while (!readLine(in).isEmpty()) {
                // the proxy headers
            }
            if (requestLine.length < 2 || !requestLine[0].equals("CONNECT")) {
                socket.getOutputStream().write("HTTP/1.1 405 Method Not Allowed\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            String host = requestLine[1].substring(0, requestLine[1].lastIndexOf(':'));
            socket.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            socket.getOutputStream().flush();
            try (SSLSocket tls = (SSLSocket) tlsContext(host).getSocketFactory().createSocket(socket, host, socket.getPort(), true);
                 Socket backend = new Socket("127.0.0.1", port())) {
                tls.setUseClientMode(false);
                tunnelPorts.add(backend.getLocalPort());
                try {
                    executor.execute(() -> {
                        try {
                            tls.getInputStream().transferTo(backend.getOutputStream());
                        } catch (IOException ignored) {
                            // closed at the end of the answer
                        }
                    });
                    backend.getInputStream().transferTo(tls.getOutputStream());
                    tls.getOutputStream().flush();
                } finally {
                    tunnelPorts.remove(backend.getLocalPort());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        int c;
        while ((c = in.read()) >= 0 && c != '\n') {
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }

    /**
     * The TLS context for a host: its key and a certificate for it (an IP address or DNS name in the
     * subject alternative name) signed by the test CA, made with the JDK's keytool the first time and
     * kept in target/localserver-tls.
     */
    private static synchronized SSLContext tlsContext(String host) throws Exception {
        SSLContext context = tlsContexts.get(host);
        if (context != null) {
            return context;
        }
        File store = new File(TLS_DIR + host + ".p12");
        if (!store.exists()) {
            String csr = TLS_DIR + host + ".csr";
            String pem = TLS_DIR + host + ".pem";
            String san = (host.matches("[0-9.]+") || host.contains(":") ? "ip:" : "dns:") + host;
            File draft = new File(TLS_DIR + host + ".draft.p12");
            draft.delete();
            keytool("-genkeypair", "-alias", "host", "-keyalg", "EC", "-dname", "CN=" + host, "-validity", "3650",
                    "-keystore", draft.getPath());
            keytool("-certreq", "-alias", "host", "-keystore", draft.getPath(), "-file", csr);
            keytool("-gencert", "-rfc", "-alias", "ca", "-keystore", TLS_DIR + "ca.p12", "-infile", csr, "-outfile", pem,
                    "-ext", "SAN=" + san, "-validity", "3650");
            keytool("-importcert", "-noprompt", "-alias", "ca", "-file", TLS_DIR + "ca.pem", "-keystore", draft.getPath());
            keytool("-importcert", "-noprompt", "-alias", "host", "-file", pem, "-keystore", draft.getPath());
            if (!draft.renameTo(store)) {
                throw new IOException("cannot keep " + store);
            }
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, TLS_PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, TLS_PASSWORD);
        context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
        tlsContexts.put(host, context);
        return context;
    }

    private static void keytool(String... args) throws IOException, InterruptedException {
        List<String> command = new ArrayList<>();
        command.add(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString());
        Collections.addAll(command, args);
        Collections.addAll(command, "-storetype", "PKCS12", "-storepass", "changeit", "-keypass", "changeit");
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(readAll(process.getInputStream()), StandardCharsets.UTF_8);
        if (process.waitFor() != 0) {
            throw new IOException("keytool " + args[0] + " failed: " + output);
        }
    }

    private static void send(HttpExchange exchange, int code, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        // One request per connection, so no client keeps a connection to a stopped server.
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new LinkedHashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            query.put(name, value);
        }
        return query;
    }

    private static String randomIv() {
        StringBuilder sb = new StringBuilder(16);
        for (int i = 0; i < 16; i++) {
            sb.append(IV_CHARS.charAt(random.nextInt(IV_CHARS.length())));
        }
        return sb.toString();
    }
}
