/* Stand-in for the app's resource server (MV, sticker, caption and font lists and their files): see README, "Stand-ins". */
package resourceserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves the files of a folder on 127.0.0.1: the URL path is the path under the folder. In .json
 * files, ${base} becomes this server's address, so records link to the lists and files it serves.
 * Other files answer a Range request (bytes=a-b or bytes=a-) with 206 and Content-Range.
 */
public class ResourceServer {
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");
    public final Path root;
    public final HttpServer server;

    private ResourceServer(Path root, HttpServer server) {
        this.root = root;
        this.server = server;
    }

    /** Starts serving root on the port (0: any free port). */
    public static ResourceServer start(File root, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ResourceServer resources = new ResourceServer(root.getAbsoluteFile().toPath().normalize(), server);
        server.createContext("/", resources::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return resources;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Path file = root.resolve("." + exchange.getRequestURI().getPath()).normalize();
            if (!file.startsWith(root) || !Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] body = Files.readAllBytes(file);
            int status = 200;
            int from = 0;
            int to = body.length - 1;
            if (file.toString().endsWith(".json")) {
                body = new String(body, StandardCharsets.UTF_8).replace("${base}", baseUrl()).getBytes(StandardCharsets.UTF_8);
                to = body.length - 1;
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            } else {
                String range = exchange.getRequestHeaders().getFirst("Range");
                Matcher m = range == null ? null : RANGE.matcher(range);
                if (m != null && m.matches()) {
                    from = Integer.parseInt(m.group(1));
                    if (!m.group(2).isEmpty()) {
                        to = Math.min(to, Integer.parseInt(m.group(2)));
                    }
                    if (from > to) {
                        exchange.getResponseHeaders().set("Content-Range", "bytes */" + body.length);
                        exchange.sendResponseHeaders(416, -1);
                        return;
                    }
                    status = 206;
                    exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
                }
                exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
            }
            int length = to - from + 1;
            boolean head = "HEAD".equals(exchange.getRequestMethod());
            if (head) {
                exchange.getResponseHeaders().set("Content-Length", String.valueOf(length));
            }
            exchange.sendResponseHeaders(status, head ? -1 : length);
            if (!head) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body, from, length);
                }
            }
        } finally {
            exchange.close();
        }
    }
}
