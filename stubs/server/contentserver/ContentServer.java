/*
 * Stand-in for the content server behind http://content.example/ (not reachable from these
 * machines): a small HTTP server on this machine's loopback that serves the files of a folder by
 * their path. The app reaches it through the JVM's proxy setting, http.proxyHost=127.0.0.1 and
 * http.proxyPort=PORT, so the URL in ApiService stays as written.
 * Run: java stubs/server/contentserver/ContentServer.java FOLDER PORT
 */
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class ContentServer {

    private final HttpServer server;

    /** Port 0 takes a free port; see port(). */
    public ContentServer(Path folder, int port) throws IOException {
        final Path root = folder.toAbsolutePath().normalize();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
                int status = 404;
                byte[] body = "not found".getBytes(StandardCharsets.UTF_8);
                if (file.startsWith(root) && Files.isRegularFile(file)) {
                    status = 200;
                    body = Files.readAllBytes(file);
                }
                exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
                exchange.sendResponseHeaders(status, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ContentServer server = new ContentServer(Paths.get(args[0]), Integer.parseInt(args[1]));
        System.out.println("serving " + args[0] + " at 127.0.0.1:" + server.port());
    }
}
