// Stand-in network for the SDK's servers: a loopback HTTP proxy (with CONNECT and TLS) that hands each request to the stand-in server registered for its host.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Runs and tests point the JVM's standard proxy properties at this proxy, so the addresses named
 * in the code are never contacted: each request goes to the handler registered for its host, and
 * a host without one has its connection closed unanswered.
 */
public class LoopbackProxy {

    /** A stand-in server's answer to one request. */
    public interface Handler {
        Reply handle(String method, URI uri, byte[] body) throws Exception;
    }

    public static class Reply {
        public final int status;
        public final byte[] body;

        public Reply(int status, byte[] body) {
            this.status = status;
            this.body = body;
        }
    }

    private static final String PASSWORD = "standin";
    private static final String HOSTS = "mobile-gateway.example,gateway-a.example,gateway-b.example,gateway-c.example,"
            + "gateway-d.example,gateway-e.example,dp-a.example,dp-b.example,dp-c.example";
    private static LoopbackProxy sInstance;

    private final Map<String, Handler> mRoutes = new ConcurrentHashMap<String, Handler>();
    private final ServerSocket mServer;
    private final SSLContext mSslContext;

    /** Starts the proxy once per JVM and sets the proxy and trust store properties to it. */
    public static synchronized LoopbackProxy start() throws Exception {
        if (sInstance == null) {
            sInstance = new LoopbackProxy();
        }
        return sInstance;
    }

    private LoopbackProxy() throws Exception {
        File keyStore = File.createTempFile("standin", ".p12");
        keyStore.delete();
        keyStore.deleteOnExit();
        StringBuilder san = new StringBuilder("SAN=");
        for (String host : HOSTS.split(",")) {
            san.append(san.length() > 4 ? ",dns:" : "dns:").append(host);
        }
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30", "-dname", "CN=standin",
                "-ext", san.toString(), "-storetype", "PKCS12", "-keystore", keyStore.getPath(),
                "-storepass", PASSWORD, "-keypass", PASSWORD).redirectErrorStream(true).start();
        readAll(keytool.getInputStream(), -1);
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        FileInputStream in = new FileInputStream(keyStore);
        ks.load(in, PASSWORD.toCharArray());
        in.close();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        mSslContext = SSLContext.getInstance("TLS");
        mSslContext.init(kmf.getKeyManagers(), null, null);

        mServer = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        String port = String.valueOf(mServer.getLocalPort());
        String host = mServer.getInetAddress().getHostAddress();
        System.setProperty("http.proxyHost", host);
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", host);
        System.setProperty("https.proxyPort", port);
        System.setProperty("javax.net.ssl.trustStore", keyStore.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        final Socket socket = mServer.accept();
                        Thread worker = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                serve(socket);
                            }
                        }, "standin-proxy-conn");
                        worker.setDaemon(true);
                        worker.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        }, "standin-proxy");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** Serves host (no port) with handler; null takes the host off, so it can't be reached. */
    public void route(String host, Handler handler) {
        if (handler == null) {
            mRoutes.remove(host);
        } else {
            mRoutes.put(host, handler);
        }
    }

    private void serve(Socket socket) {
        try {
            InputStream in = socket.getInputStream();
            String[] head = readHead(in);
            String[] requestLine = head[0].split(" ");
            if ("CONNECT".equals(requestLine[0])) {
                String host = requestLine[1].split(":")[0];
                if (!mRoutes.containsKey(host)) {
                    socket.close();
                    return;
                }
                socket.getOutputStream().write("HTTP/1.1 200 Connection Established\r\n\r\n".getBytes("ISO-8859-1"));
                SSLSocket tls = (SSLSocket) mSslContext.getSocketFactory().createSocket(socket, host, socket.getPort(), true);
                tls.setUseClientMode(false);
                socket = tls;
                in = tls.getInputStream();
                head = readHead(in);
                requestLine = head[0].split(" ");
            }
            URI uri = new URI(requestLine[1]);
            if (uri.getHost() == null) {
                uri = new URI("https://" + header(head, "host").split(":")[0] + requestLine[1]);
            }
            String host = uri.getHost();
            Handler handler = mRoutes.get(host);
            if (handler == null) {
                socket.close();
                return;
            }
            String length = header(head, "content-length");
            byte[] body = readAll(in, length == null ? 0 : Integer.parseInt(length.trim()));
            Reply reply;
            try {
                reply = handler.handle(requestLine[0], uri, body);
            } catch (Exception e) {
                reply = new Reply(500, String.valueOf(e).getBytes("UTF-8"));
            }
            OutputStream out = socket.getOutputStream();
            out.write(("HTTP/1.1 " + reply.status + " Stand-in\r\nContent-Type: text/plain; charset=utf-8\r\nContent-Length: "
                    + reply.body.length + "\r\nConnection: close\r\n\r\n").getBytes("ISO-8859-1"));
            out.write(reply.body);
            out.flush();
            socket.close();
        } catch (Exception e) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static String header(String[] head, String name) {
        for (int i = 1; i < head.length; i++) {
            int colon = head[i].indexOf(':');
            if (colon > 0 && head[i].substring(0, colon).trim().equalsIgnoreCase(name)) {
                return head[i].substring(colon + 1).trim();
            }
        }
        return null;
    }

    /** The request line and header lines, up to the blank line. */
    private static String[] readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int c;
        int last4 = 0;
        while ((c = in.read()) != -1) {
            head.write(c);
            last4 = (last4 << 8) | c;
            if (last4 == 0x0D0A0D0A) {
                break;
            }
        }
        return head.toString("ISO-8859-1").trim().split("\r\n");
    }

    /** length bytes, or everything up to the end of the stream when length is negative. */
    private static byte[] readAll(InputStream in, int length) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (length < 0 || out.size() < length) {
            int n = in.read(buffer, 0, length < 0 ? buffer.length : Math.min(buffer.length, length - out.size()));
            if (n == -1) {
                break;
            }
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
