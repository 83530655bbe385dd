// Stand-in for the app's backend, which can't be had: a small HTTP server (JDK com.sun.net.httpserver)
// on 127.0.0.1. Every endpoint is /<ApiType constant name in lower case>, taking form fields (POST
// urlencoded or multipart, or GET query) and answering JSON {ret, msg}; /img/<name> serves uploaded
// images, /version the update check. Start: java stubserver.StubServer <port>, or StubServer.start(0).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");

    /** What /version reports to the app's UpdateManager; tests may change it. */
    public volatile int versionCode = 1;
    public volatile String versionName = "1.0";
    /** While true every request fails (503), as when the network is down; tests may set it. */
    public volatile boolean offline;

    /** The verify code last sent to mobile for type (the SMS the user reads), or null. */
    public String verifyCode(String mobile, int type) {
        synchronized (backend) {
            return backend.codes.get(type + ":" + mobile);
        }
    }

    /** The feedback kept so far, oldest first: uid, email, content, cre_time. */
    public List<Map<String, Object>> feedback() {
        synchronized (backend) {
            return new ArrayList<>(backend.feedback);
        }
    }

    final Backend backend = new Backend();
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        return t;
    });

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(Integer.parseInt(args[0]));
        System.out.println("[stub server] listening on http://127.0.0.1:" + s.port() + "/");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            if (offline) {
                send(ex, 503, "text/plain; charset=utf-8", new byte[0]);
                return;
            }
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/img/")) {
                byte[] img = backend.images.get(path.substring(5));
                send(ex, img == null ? 404 : 200, "image/jpeg", img == null ? new byte[0] : img);
                return;
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + port());
            Map<String, String> p = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) multipart(body, type, p, files);
            else form(new String(body, UTF_8), p);
            String name = path.substring(1).toLowerCase();
            System.out.println("[stub server] " + name + " " + p.keySet() + (files.isEmpty() ? "" : " files " + files.keySet()));
            Object reply = name.equals("version")
                    ? Backend.ok(Backend.m("versionCode", versionCode, "versionName", versionName, "url", base + "/apk"))
                    : backend.call(name, new Backend.Req(p, files, base));
            if (reply == null) send(ex, 404, "text/plain; charset=utf-8", ("no endpoint " + name).getBytes(UTF_8));
            else if (reply instanceof String) send(ex, 200, "text/xml; charset=utf-8", ((String) reply).getBytes(UTF_8));
            else send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }

    private static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
    }

    /** multipart/form-data: text parts into p (UTF-8), file parts (with a filename) into files. */
    private static void multipart(byte[] body, String type, Map<String, String> p, Map<String, byte[]> files) {
        String boundary = type.replaceAll("(?s).*boundary=\"?([^\";]+)\"?.*", "$1");
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h), data = part.substring(h + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            Matcher m = NAME.matcher(head);
            if (!m.find()) continue;
            byte[] bytes = data.getBytes(ISO_8859_1);
            if (head.contains("filename=")) files.put(m.group(1), bytes);
            else p.put(m.group(1), new String(bytes, StandardCharsets.UTF_8));
        }
    }
}
