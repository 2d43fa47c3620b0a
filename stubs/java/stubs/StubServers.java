/*
 * Stand-ins for servers that can't be had here: the update servers (update.tvmap.example,
 * update.tvmap-backup.example), the site and its addresses (www.tvmap.example, ...) and the NTP
 * server (time.google.com). The JVM's hosts file (stubs/setup.sh) maps those names to this machine.
 *
 * - HTTPS on 127.0.0.1:443 serves the files of the folder in the setting "stub.sites", one subfolder
 *   per host name, chosen by the request's Host; "/" serves index.html; 404 where there is no file.
 * - NTP on 127.0.0.1:123 (UDP) answers each request with this machine's clock moved by the setting
 *   "stub.ntp.offset" (seconds, 0 by default; "off" runs no NTP server).
 * Both read their setting at each request, so a caller may change it while they run.
 */
package stubs;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServers {
    private static final long OFFSET_1900_TO_1970 = 2208988800L;
    private static HttpsServer https;
    private static DatagramSocket ntp;

    private StubServers() {
    }

    /** Starts both servers once per JVM (NTP not while its offset is "off"); later calls do nothing. */
    public static synchronized void start() throws Exception {
        if (https == null) {
            startHttps();
        }
        if (!"off".equals(System.getProperty("stub.ntp.offset"))) {
            startNtp();
        }
    }

    /** Stops the NTP server, as when time.google.com can't be reached. */
    public static synchronized void stopNtp() {
        if (ntp != null) {
            ntp.close();
            ntp = null;
        }
    }

    public static synchronized void startNtp() throws IOException {
        if (ntp != null) {
            return;
        }
        DatagramSocket socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 123));
        ntp = socket;
        Thread thread = new Thread(() -> serveNtp(socket), "stub-ntp");
        thread.setDaemon(true);
        thread.start();
    }

    private static void startHttps() throws Exception {
        char[] password = System.getProperty("stub.keystore.password", "stubpass").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("stub.keystore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stub-https");
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/", exchange -> {
            String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            String path = exchange.getRequestURI().getPath();
            Path root = Paths.get(System.getProperty("stub.sites")).toAbsolutePath().normalize();
            Path file = root.resolve(host).resolve((path.endsWith("/") ? path + "index.html" : path).substring(1)).normalize();
            byte[] body = file.startsWith(root.resolve(host)) && Files.isRegularFile(file)
                    ? Files.readAllBytes(file) : null;
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) {
                    out.write(body);
                }
            }
        });
        server.start();
        https = server;
    }

    private static void serveNtp(DatagramSocket socket) {
        byte[] buffer = new byte[48];
        while (!socket.isClosed()) {
            try {
                DatagramPacket request = new DatagramPacket(buffer, buffer.length);
                socket.receive(request);
                long now = System.currentTimeMillis() + Long.parseLong(System.getProperty("stub.ntp.offset", "0")) * 1000;
                byte[] reply = new byte[48];
                reply[0] = 0x24; // no leap warning, version 4, mode 4 (server)
                reply[1] = 1; // stratum 1
                System.arraycopy(buffer, 40, reply, 24, 8); // originate = the client's transmit time
                writeTimestamp(reply, 32, now); // receive
                writeTimestamp(reply, 40, now); // transmit
                socket.send(new DatagramPacket(reply, reply.length, request.getSocketAddress()));
            } catch (IOException e) {
                if (!socket.isClosed()) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static void writeTimestamp(byte[] packet, int offset, long millis) {
        long seconds = millis / 1000 + OFFSET_1900_TO_1970;
        long fraction = (millis % 1000) * 0x100000000L / 1000;
        for (int i = 0; i < 4; i++) {
            packet[offset + i] = (byte) (seconds >>> (24 - 8 * i));
            packet[offset + 4 + i] = (byte) (fraction >>> (24 - 8 * i));
        }
    }
}
