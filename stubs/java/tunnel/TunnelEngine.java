// Stands in for the VPN's tun device and packet engine (VpnService.Builder cannot run under this host): a TCP link to the chosen server.
package tunnel;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Opens a TCP connection to the server, sends the same 16-byte handshake as the server test
 * (PingProbe), then reads what the server sends and writes keep-alive bytes, counting the bytes
 * down and up. {@link #stop()} closes the connection.
 */
public class TunnelEngine {

    private static final String TAG = "TunnelEngine";

    private final AtomicLong download = new AtomicLong();
    private final AtomicLong upload = new AtomicLong();
    private volatile boolean running = false;
    private Socket socket;

    /**
     * Connects and starts the traffic; the apps named are the ones the tun device would leave out.
     */
    public void start(String host, int port, String password, Set<String> disallowedApps, int connectTimeout)
            throws IOException {
        Log.i(TAG, "tunnel to " + host + ":" + port + ", apps left out: " + disallowedApps);
        byte[] handshake = handshake(password);
        socket = new Socket();
        socket.connect(new InetSocketAddress(host, port), connectTimeout);
        final InputStream in = socket.getInputStream();
        final OutputStream out = socket.getOutputStream();
        out.write(handshake);
        out.flush();
        upload.addAndGet(handshake.length);
        running = true;

        Thread reader = new Thread(() -> {
            byte[] buffer = new byte[4096];
            try {
                int n;
                while (running && (n = in.read(buffer)) > 0) {
                    download.addAndGet(n);
                }
            } catch (IOException e) {
                Log.i(TAG, "tunnel read ended: " + e);
            }
        }, "tunnel-down");
        Thread writer = new Thread(() -> {
            byte[] keepAlive = new byte[32];
            try {
                while (running) {
                    out.write(keepAlive);
                    out.flush();
                    upload.addAndGet(keepAlive.length);
                    Thread.sleep(500);
                }
            } catch (IOException | InterruptedException e) {
                Log.i(TAG, "tunnel write ended: " + e);
            }
        }, "tunnel-up");
        reader.setDaemon(true);
        writer.setDaemon(true);
        reader.start();
        writer.start();
    }

    public long getDownloadBytes() {
        return download.get();
    }

    public long getUploadBytes() {
        return upload.get();
    }

    public void stop() {
        running = false;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                Log.i(TAG, "close: " + e);
            }
        }
    }

    /**
     * ra | pw[0..3]^ra | rb | pw[0..3]^rb, with two random 4-byte nonces and the password's first
     * four ASCII bytes.
     */
    private static byte[] handshake(String password) throws IOException {
        if (password == null || password.length() < 4) {
            throw new IOException("no password for the handshake");
        }
        byte[] pw = password.getBytes(StandardCharsets.US_ASCII);
        byte[] nonces = new byte[8];
        new Random().nextBytes(nonces);
        byte[] result = new byte[16];
        for (int i = 0; i < 4; i++) {
            result[i] = nonces[i];
            result[4 + i] = (byte) (pw[i] ^ nonces[i]);
            result[8 + i] = nonces[4 + i];
            result[12 + i] = (byte) (pw[i] ^ nonces[4 + i]);
        }
        return result;
    }
}
