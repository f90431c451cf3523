// Stands in for the VPN servers: a TCP server on 127.0.0.1 that answers PingProbe's 16-byte handshake and then keeps a tunnel busy.
package localserver;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Every connection starts with the 16-byte handshake {@code ra | pw^ra | rb | pw^rb}: a consistent
 * one (both halves give the same password bytes) is answered with 512 bytes after a short delay,
 * as a network would; after that the server sends a steady trickle of bytes and reads what comes
 * until the client closes. A server test reads the answer and closes; a tunnel stays.
 */
public class VpnServer {

    /** The port the server groups in data/server_config.json name. */
    public static final int DEFAULT_PORT = 18388;

    private final ServerSocket serverSocket;
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "local-vpn-server");
        t.setDaemon(true);
        return t;
    });

    /** Connections that sent a consistent handshake. */
    public final AtomicInteger handshakes = new AtomicInteger();
    /** Bytes read after the handshakes (the tunnels' upload). */
    public final AtomicLong bytesReceived = new AtomicLong();
    /** Connections open now. */
    public final AtomicInteger openConnections = new AtomicInteger();

    private VpnServer(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
    }

    /** Starts a server on the port (0: an ephemeral one). */
    public static VpnServer start(int port) throws IOException {
        final VpnServer server = new VpnServer(port);
        server.executor.execute(server::acceptLoop);
        return server;
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    public void stop() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        executor.shutdownNow();
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                final Socket socket = serverSocket.accept();
                executor.execute(() -> serve(socket));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        openConnections.incrementAndGet();
        try (Socket s = socket) {
            byte[] handshake = new byte[16];
            new DataInputStream(s.getInputStream()).readFully(handshake);
            for (int i = 0; i < 4; i++) {
                if ((handshake[4 + i] ^ handshake[i]) != (handshake[12 + i] ^ handshake[8 + i])) {
                    return;
                }
            }
            handshakes.incrementAndGet();
            final InputStream in = s.getInputStream();
            executor.execute(() -> {
                byte[] buffer = new byte[4096];
                try {
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        bytesReceived.addAndGet(n);
                    }
                } catch (IOException ignored) {
                }
            });
            OutputStream out = s.getOutputStream();
            Thread.sleep(20);
            out.write(new byte[512]);
            out.flush();
            byte[] trickle = new byte[1024];
            while (!s.isClosed()) {
                Thread.sleep(200);
                out.write(trickle);
                out.flush();
            }
        } catch (IOException | InterruptedException ignored) {
            // the client closed
        } finally {
            openConnections.decrementAndGet();
        }
    }
}
