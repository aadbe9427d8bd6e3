/*
 * Stand-in for the ad server (an ad service these machines lack), listening on loopback only.
 * It answers every path of DownloadMannager.pathsByType: sign-up gives a new user id and token,
 * update gives back the caller's; get-new-info gives what the data file holds, each line once per
 * user; every other path is recorded and answered ok. It serves media/ with a length (/media/...)
 * and without one, as an attachment (/stream/...), and answers /ourl/... with an empty reply.
 * Start: java stubs/server/adserver/AdServer.java [port] [data file]
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AdServer {
    public final HttpServer http;
    public final Path dataFile, media;
    /** Every request as "path body", in order. */
    public final List<String> recorded = Collections.synchronizedList(new ArrayList<>());
    public final Set<String> delivered = new HashSet<>();
    public int lastId;

    public AdServer(int port, Path dataFile) throws IOException {
        this.dataFile = dataFile;
        this.media = dataFile.resolveSibling("media");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** host:port, as DownloadMannager.host takes it. */
    public String address() {
        return "127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        AdServer server = new AdServer(args.length > 0 ? Integer.parseInt(args[0]) : 8765,
                Paths.get(args.length > 1 ? args[1] : "stubs/server/ads.txt"));
        System.out.println("ad server stand-in on " + server.address());
    }

    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        recorded.add(path + " " + body);
        System.out.println(exchange.getRequestMethod() + " " + path + " " + body);
        if (path.startsWith("/media/") || path.startsWith("/stream/")) {
            serveFile(exchange, path.substring(path.indexOf('/', 1) + 1), path.startsWith("/stream/"));
        } else if (path.endsWith("/")) {
            String token = UUID.randomUUID().toString();
            synchronized (this) {
                reply(exchange, "{\"id\":" + (++lastId) + ",\"token\":\"" + token + "\"}");
            }
        } else if (path.endsWith("/update.php")) {
            reply(exchange, "{\"id\":" + find(body, "\"u\":(-?\\d+)") + ",\"token\":\"" + find(body, "\"t\":\"([^\"]*)\"") + "\"}");
        } else if (path.endsWith("/getnewinfo.php")) {
            reply(exchange, newInfo(find(body, "\"u\":(-?\\d+)"), exchange));
        } else if (path.startsWith("/ourl/")) {
            reply(exchange, "{}");
        } else {
            reply(exchange, "{\"ok\":1}");
        }
    }

    public static String find(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        return m.find() ? m.group(1) : "";
    }

    /**
     * The data file's lines that this user has not had yet: "ad {json}", "ourl url",
     * "message text", "expire date", "off requestType", "multipart". {host} stands for this server.
     */
    public synchronized String newInfo(String user, HttpExchange exchange) throws IOException {
        List<String> ads = new ArrayList<>(), ourls = new ArrayList<>(), off = new ArrayList<>();
        StringBuilder reply = new StringBuilder("{");
        for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
            line = line.trim().replace("{host}", address());
            if (line.isEmpty() || line.startsWith("#") || !delivered.add(user + "|" + line)) continue;
            String kind = line.split(" ", 2)[0], rest = line.substring(kind.length()).trim();
            if (kind.equals("ad")) ads.add(rest);
            else if (kind.equals("ourl")) ourls.add(quote(rest));
            else if (kind.equals("off")) off.add(quote(rest));
            else if (kind.equals("multipart")) reply.append("\"multipart\":1,");
            else reply.append(quote(kind)).append(':').append(quote(rest)).append(',');
        }
        reply.append("\"advertisements\":").append(ads).append(",\"ourls\":").append(ourls);
        if (!off.isEmpty()) reply.append(",\"off\":").append(off);
        return reply.append('}').toString();
    }

    public static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    public void serveFile(HttpExchange exchange, String name, boolean stream) throws IOException {
        Path file = media.resolve(name).normalize();
        if (!file.startsWith(media) || !Files.isRegularFile(file)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = Files.readAllBytes(file);
        String type = Files.probeContentType(file);
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        if (stream) exchange.getResponseHeaders().set("Content-Disposition", "attachment; filename=" + file.getFileName());
        exchange.sendResponseHeaders(200, stream ? 0 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void reply(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
