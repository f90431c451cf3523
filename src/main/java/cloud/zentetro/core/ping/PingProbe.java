/*
 * Measures how a VPN server responds over plain TCP. tcpPing only times a connect and reports
 * reachability in a PingResult. speedTest connects, sends a 16-byte probe that buildProbe derives
 * from the server's password, and times the wait for the first reply, filling a SpeedResult.
 * simulatedPing fills a SpeedResult from a random sleep without touching the network. Each call
 * opens and closes its own socket, so the methods share no state, but each blocks its caller for
 * up to the given timeouts.
 */
package cloud.zentetro.core.ping;

import android.text.TextUtils;

import cloud.zentetro.common.core.bean.VPNServer;
import cloud.zentetro.core.constants.exception.CoreServiceProfileNotResolvedException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Random;

public class PingProbe {
    /**
     * Returns unreachable with zero delay when the address is empty. Otherwise delay is the
     * wall-clock time spent in connect and is set even on failure, so a timeout with
     * connectTimeout 1000 gives roughly 1000 with reachable false.
     */
    public static PingResult tcpPing(VPNServer server, int connectTimeout) {
        String ipaddress = "";
        int port = 0;
        PingResult result = new PingResult();
        result.setServer(server);
        result.setDelay(0L);
        result.setReachable(false);

        ipaddress = server.getAddress();
        // The server's route type is used as the TCP port.
        port = server.getRouteType();

        if (TextUtils.isEmpty(ipaddress)) {
            result.setDelay(0L);
            result.setReachable(false);
            return result;
        }

        final InetSocketAddress socketAddress = new InetSocketAddress(ipaddress, port);
        final Socket socket = new Socket();
        long startTime = System.currentTimeMillis();
        try {
            // connectTimeout is in milliseconds; per Socket.connect, zero means wait without
            // limit.
            socket.connect(socketAddress, connectTimeout);
            result.setDelay(System.currentTimeMillis() - startTime);
            result.setReachable(true);
        } catch (IOException ex) {
            ex.printStackTrace();
            result.setDelay(System.currentTimeMillis() - startTime);
            result.setReachable(false);
        } finally {
            try {
                socket.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }


    /**
     * Every failure path, including a closed stream or a read timeout, leaves bytes at 0, so
     * SpeedResult.isValid reports false for it.
     */
    public static SpeedResult speedTest(VPNServer server, int connectTimeout, int readTimeout) {
        String serverAddress = "";
        int port = 0;
        String hexPassword = "";
        SpeedResult speedResult = new SpeedResult();
        speedResult.setServer(server);
        speedResult.setLatency(0L);
        speedResult.setBytes(0L);

        if (server == null) {
            speedResult.setBytes(0L);
            speedResult.setLatency(0L);
            return speedResult;
        }

        serverAddress = server.getAddress();
        port = server.getRouteType();
        hexPassword = server.getPassword();
        // A password shorter than four characters is rejected here because buildProbe reads its
        // first four bytes.
        if (TextUtils.isEmpty(serverAddress) || TextUtils.isEmpty(hexPassword)
                || hexPassword.length() < 4) {
            speedResult.setBytes(0L);
            speedResult.setLatency(0L);
            return speedResult;
        }

        final InetSocketAddress socketAddress = new InetSocketAddress(serverAddress, port);
        final Socket socket = new Socket();
        // This first timestamp only counts when the probe cannot be built or connect fails, so
        // those latencies include the connect attempt.
        long startTime = System.currentTimeMillis();
        BufferedOutputStream bos = null;
        BufferedInputStream bis = null;
        try {
            byte[] probe = buildProbe(hexPassword);
            if (probe == null || probe.length < 16) {
                speedResult.setBytes(0L);
                speedResult.setLatency(System.currentTimeMillis() - startTime);
                return speedResult;
            }
            socket.connect(socketAddress, connectTimeout);
            // readTimeout bounds the blocking read below; when it expires, read throws
            // SocketTimeoutException, an IOException, which is reported as zero bytes.
            socket.setSoTimeout(readTimeout);
            bos = new BufferedOutputStream(socket.getOutputStream());
            bis = new BufferedInputStream(socket.getInputStream(), 1024);
            // Restarted after connect so the measured latency covers only writing the probe and
            // waiting for the reply, not the TCP handshake.
            startTime = System.currentTimeMillis();
            for (byte b : probe) {
                bos.write(b);
            }
            bos.flush();

            int readSize = 512;
            // Only one read is made, so bytes reflects whatever arrives first, between 1 and 512,
            // not a sustained transfer.
            int readBytes = bis.read(new byte[readSize]);// blocking until the read timeout
            if (readBytes == -1) {
                // end of stream
                speedResult.setBytes(0L);
                speedResult.setLatency(System.currentTimeMillis() - startTime);
                return speedResult;
            }
            speedResult.setBytes(speedResult.getBytes() + readBytes);
            speedResult.setLatency(System.currentTimeMillis() - startTime);
        } catch (IOException ex) {
            ex.printStackTrace();
            speedResult.setBytes(0L);
            speedResult.setLatency(System.currentTimeMillis() - startTime);
        } catch (CoreServiceProfileNotResolvedException ex) {
            ex.printStackTrace();
            speedResult.setBytes(0L);
            speedResult.setLatency(System.currentTimeMillis() - startTime);
        } catch (Exception ex) {
            ex.printStackTrace();
            speedResult.setBytes(0L);
            speedResult.setLatency(System.currentTimeMillis() - startTime);
        } finally {
            // Closing the buffered streams also closes the socket's streams; the socket itself is
            // closed afterwards in every case.
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            try {
                socket.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return speedResult;
    }

    /**
     * Builds exactly 16 bytes: a random 4-byte block ra, the first four ASCII bytes of the
     * password XORed with ra, a second random block rb, then the same four password bytes XORed
     * with rb. For example, with ra[0] = 0x10 and a password starting with 'a' (0x61), shift[4] =
     * 0x71. The password string is encoded as text, not parsed as hex. Throws when the password is
     * null, shorter than four bytes, or its encoding is unavailable.
     */
    private static byte[] buildProbe(String hexPassword) throws CoreServiceProfileNotResolvedException {
        if (hexPassword == null) {
            throw new CoreServiceProfileNotResolvedException();
        }

        byte[] shift = new byte[16];
        byte[] ra = new byte[4];
        fillRandom(ra);
        byte[] rb = new byte[4];
        fillRandom(rb);
        byte[] password = null;
        try {
            password = hexPassword.getBytes("US-ASCII");
            if (password.length < 4) {
                throw new CoreServiceProfileNotResolvedException();
            }
            for (int i = 0; i < shift.length; i++) {
                if (i >= 0 && i < 4) {
                    shift[i] = ra[i];
                }

                if (i >= 4 && i < 8) {
                    shift[i] = (byte) (password[i - 4] ^ ra[i - 4]);
                }

                if (i >= 8 && i < 12) {
                    shift[i] = rb[i - 8];
                }

                if (i >= 12 && i < 16) {
                    shift[i] = (byte) (password[i - 12] ^ rb[i - 12]);
                }
            }
            return shift;
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
            throw new CoreServiceProfileNotResolvedException();
        }
    }

    /**
     * Returns a value from 0 to max - 1 using a new Random on each call; max must be positive or
     * nextInt throws IllegalArgumentException.
     */
    private static int randomInt(int max) {
        Random random = new Random();
        return random.nextInt(max);
    }

    private static void fillRandom(byte[] data) {
        Random random = new Random();
        random.nextBytes(data);
    }

    /**
     * Each pair of hex digits becomes one byte, so "1fa0" gives 0x1f and 0xa0 (-96 as a signed
     * byte). An odd trailing digit is dropped by the integer halving, and a non-hex pair throws
     * NumberFormatException.
     */
    private static byte[] hexToBytes(String hex) {
        byte[] result = new byte[hex.length() / 2];
        for (int i = 0; i < result.length; i++) {
            String temp = hex.substring(i * 2, i * 2 + 2);
            result[i] = (byte) Integer.parseInt(temp, 16);
        }
        return result;
    }

    /**
     * Sleeps for a random 300 to 2299 ms and reports that delay with a fixed 512 bytes, so the
     * result passes SpeedResult.isValid whenever the server is non-null. If the sleep is
     * interrupted, latency and bytes stay 0 and the result is invalid.
     */
    public static SpeedResult simulatedPing(VPNServer server, int elapsed, int readTimeout) {
        SpeedResult ps = new SpeedResult();
        try {
            ps.setServer(server);
            int latency = randomDelay();
            Thread.sleep(latency);
            ps.setLatency(latency);
            ps.setBytes(512L);
            return ps;
        } catch (InterruptedException ex) {
            ex.printStackTrace();
            return ps;
        }
    }

    /***
     * Return the delay time in ms.
     * @return min: 300, max: 2299.
     */
    public static int randomDelay() {
        return randomInt(2000) + 300;
    }
}
