/*
 * Takes the host from the absolute URI that a proxied request carries, or else from the Host
 * header with its port removed; anything that is not a file under root gets a 404 with a text
 * body.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;

/**
 * Stand-in for the app's servers (ringtone-server.example, events.example, bell-sounds.example,
 * applinks.example): serves root/host/path on 127.0.0.1. The app reaches it through the JVM's
 * http.proxyHost/http.proxyPort, so its URLs stay as they are.
 * Runs alone too: java stubs/server/stubs/ProxyFileServer.java stubs/www 18080
 */
public final class ProxyFileServer implements AutoCloseable {
    private final HttpServer server;
    private final File root;

    public ProxyFileServer(File root, int port) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() { return server.getAddress().getPort(); }

    private void handle(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
        if (host != null && host.contains(":")) host = host.substring(0, host.indexOf(':'));
        File f = new File(new File(root, String.valueOf(host)), uri.getPath());
        byte[] body;
        int code;
        if (f.isFile() && f.getCanonicalPath().startsWith(root.getCanonicalPath())) {
            body = Files.readAllBytes(f.toPath());
            code = 200;
        } else {
            body = ("not found: " + host + uri.getPath()).getBytes("UTF-8");
            code = 404;
        }
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    @Override public void close() { server.stop(0); }

    public static void main(String[] args) throws Exception {
        ProxyFileServer s = new ProxyFileServer(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("serving " + args[0] + " on 127.0.0.1:" + s.port());
    }
}
