// Stand-in for the app's backend server (not rebuilt): a small HTTP server on this machine that
// answers each request path from <data folder>/<path>.json and appends every request to
// <data folder>/requests.log. A path with no file gets {"success":false,...} naming the path.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

public class BackendStandIn {

    private final HttpServer server;
    private final File dataDir;

    public BackendStandIn(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public BackendStandIn start() {
        server.start();
        return this;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
        byte[] body = readAll(exchange.getRequestBody());
        log(exchange, path, body);
        File file = new File(dataDir, path + ".json");
        byte[] reply = file.isFile() && file.getCanonicalPath().startsWith(dataDir.getCanonicalPath())
                ? Files.readAllBytes(file.toPath())
                : ("{\"success\":false,\"message\":\"no reply for " + path.replace("\"", "")
                + "\",\"code\":\"404\",\"data\":null}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private synchronized void log(HttpExchange exchange, String path, byte[] body) throws IOException {
        StringBuilder entry = new StringBuilder();
        entry.append(exchange.getRequestMethod()).append(' ').append(path).append('\n');
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            entry.append(header.getKey()).append(": ").append(String.join(",", header.getValue())).append('\n');
        }
        entry.append('\n').append(new String(body, StandardCharsets.UTF_8)).append("\n----\n");
        try (FileOutputStream out = new FileOutputStream(new File(dataDir, "requests.log"), true)) {
            out.write(entry.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Usage: BackendStandIn PORT DATA_FOLDER (port 0 takes a free one). */
    public static void main(String[] args) throws IOException {
        BackendStandIn stand = new BackendStandIn(Integer.parseInt(args[0]), new File(args[1])).start();
        System.out.println("backend stand-in on http://127.0.0.1:" + stand.getPort() + "/ over " + args[1]);
    }
}
