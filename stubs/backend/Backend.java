// Stand-in for the app's backend, the Dailymotion and YouTube search APIs and the image hosts, serving
// from one data file; it runs on loopback because the real servers can't be had here.
import com.sun.net.httpserver.*;
import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.security.KeyStore;
import java.util.*;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.regex.*;
import javax.imageio.ImageIO;
import javax.net.ssl.*;
import static java.nio.charset.StandardCharsets.UTF_8;

@SuppressWarnings("unchecked")
public class Backend {
    static Path data;

    record Reply(int status, String type, byte[] body) {}

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        data = Path.of(args[0]).toAbsolutePath();
        Path ks = data.resolveSibling("standin.p12");
        List<String> cmd = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/keytool"));
        cmd.addAll(List.of(("-genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stand-in"
                + " -ext SAN=dns:api.dailymotion.com,dns:www.googleapis.com -storetype PKCS12"
                + " -storepass changeit -keypass changeit -keystore").split(" ")));
        cmd.add(ks.toString());
        if (!Files.exists(ks) && new ProcessBuilder(cmd).inheritIO().start().waitFor() != 0)
            throw new IOException("keytool failed");
        char[] pass = "changeit".toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(ks)) {
            store.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer server : List.of(HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0), https)) {
            server.createContext("/", Backend::handle);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
        System.out.println("backend ready");
    }

    static void handle(HttpExchange ex) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        URI uri = ex.getRequestURI();
        Reply r;
        try {
            r = route(String.valueOf(host).replaceFirst(":\\d+$", "").toLowerCase(), uri.getPath(),
                    query(uri.getRawQuery()));
        } catch (Exception e) {
            r = json(500, obj("error", String.valueOf(e)));
        }
        ex.getResponseHeaders().set("Content-Type", r.type());
        ex.sendResponseHeaders(r.status(), r.body().length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(r.body());
        }
        System.out.println("backend: " + ex.getRequestMethod() + " " + host + " " + uri + " -> " + r.status());
    }

    static Reply route(String host, String path, Map<String, String> q) throws IOException {
        // The data file is read and parsed again on every request, so edits to it show up at once.
        Map<String, Object> d = (Map<String, Object>) new Parser(Files.readString(data)).value();
        boolean api = host.equals("api-host.example") && path.startsWith("/apis/");
        String p = (api ? path.substring(6) : host + path).replaceAll("/+$", "");
        String[] video = {"id", "title", "thumbnail_url", "channel"};
        if (api && p.startsWith("app_videos/"))
            return json(200, obj("list", pick(where(d, "videos", "item_id", p.substring(11)), video)));
        switch (p) {
            case "packages":
                return json(200, where(d, "packages", "package", q.get("package")));
            case "app_package_categories/app_category_videos":
                return json(200, where(d, "categories", "package_id", q.get("package_id")).stream().map(c -> {
                    Map<String, Object> cat = pick(List.of(c), "id", "name", "image", "description").get(0);
                    cat.put("video_apps", items(d, c.get("id")));
                    return cat;
                }).toList());
            case "app_videos":
                return json(200, items(d, q.get("id")));
            case "promotions":
                return json(200, pick(where(d, "promotions", "package_id", q.get("package")),
                        "application_name", "package_name", "image"));
            case "notifications/save_device_id":
                // Device tokens and searched keywords are only appended as a line to received.log
                // beside the data file, and the answer is always status true.
                return record("token " + q.get("id") + " " + q.get("application_id"));
            case "packages/searched_keyword":
                return record("keyword " + q.get("keyword") + " " + q.get("package_id"));
            case "api.dailymotion.com/videos":
                int page = num(q.get("page"), 1);
                int limit = num(q.get("limit"), 10);
                // Only page, limit and list come back, with no has_more or total, and each video
                // is cut to id, title, thumbnail_url and channel regardless of any fields
                // parameter.
                return json(200, obj("page", page, "limit", limit,
                        "list", pick(search(d, "videos", q.get("search"), page, limit), video)));
            case "www.googleapis.com/youtube/v3/search":
                if (q.getOrDefault("key", "").isEmpty())
                    return json(400, obj("error", obj("code", 400, "message", "API key missing")));
                // Only items comes back, each with an id and a snippet of title, channelTitle and
                // default thumbnail; there are no paging tokens, and parameters other than key, q
                // and maxResults are ignored.
                return json(200, obj("items", search(d, "youtube", q.get("q"), 1, num(q.get("maxResults"), 5))
                        .stream().map(y -> obj("id", obj("kind", "youtube#video", "videoId", y.get("id")),
                                "snippet", obj("title", y.get("title"), "channelTitle", y.get("channel"),
                                        "thumbnails", obj("default", obj("url", y.get("thumbnail_url"))))))
                        .toList()));
        }
        Set<String> known = new HashSet<>();
        imagePaths(d, known);
        if (!List.of("content.example", "app-backend.example").contains(host) || !known.contains(path))
            return json(404, obj("error", "not found"));
        // Any image path named in the data, asked of either image host, gets a 96 by 96 PNG of one
        // flat colour taken from the path's hash, not a real picture.
        BufferedImage bi = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = bi.createGraphics();
        g.setColor(new Color(path.hashCode() & 0xFFFFFF));
        g.fillRect(0, 0, 96, 96);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(bi, "png", png);
        return new Reply(200, "image/png", png.toByteArray());
    }

    static Reply json(int status, Object body) {
        return new Reply(status, "application/json; charset=utf-8", write(body).getBytes(UTF_8));
    }

    static synchronized Reply record(String line) throws IOException {
        Files.writeString(data.resolveSibling("received.log"), line + "\n", UTF_8,
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        return json(200, obj("status", true));
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        for (String kv : raw == null ? new String[0] : raw.split("&")) {
            String[] p = kv.split("=", 2);
            q.putIfAbsent(URLDecoder.decode(p[0], UTF_8), p.length < 2 ? "" : URLDecoder.decode(p[1], UTF_8));
        }
        return q;
    }

    static int num(String s, int fallback) {
        return s != null && s.matches("\\d{1,9}") ? Integer.parseInt(s) : fallback;
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2)
            m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static List<Map<String, Object>> pick(List<Map<String, Object>> list, String... keys) {
        return list.stream().map(m -> {
            Map<String, Object> out = new LinkedHashMap<>();
            for (String k : keys)
                out.put(k, m.get(k));
            return out;
        }).toList();
    }

    static List<Map<String, Object>> where(Map<String, Object> d, String list, String key, Object value) {
        return ((List<Map<String, Object>>) d.getOrDefault(list, List.of())).stream()
                .filter(m -> String.valueOf(m.get(key)).equals(String.valueOf(value))).toList();
    }

    static List<Map<String, Object>> items(Map<String, Object> d, Object categoryId) {
        return pick(where(d, "items", "category_id", categoryId),
                "id", "image", "slider_image", "favourite_counter", "redirection_status", "redirection_app");
    }

    static List<Map<String, Object>> search(Map<String, Object> d, String list, String terms, int page, int n) {
        // A video matches only when its title holds every word, ignoring case, with no ranking;
        // absent or blank terms match every video, since the single empty word is contained in
        // every title.
        String[] words = (terms == null ? "" : terms).toLowerCase().trim().split("\\s+");
        return ((List<Map<String, Object>>) d.getOrDefault(list, List.of())).stream()
                .filter(m -> Arrays.stream(words)
                        .allMatch(w -> String.valueOf(m.get("title")).toLowerCase().contains(w)))
                .skip((long) Math.max(page - 1, 0) * n).limit(n).toList();
    }

    static void imagePaths(Object o, Set<String> out) {
        if (o instanceof Map<?, ?> m)
            m.forEach((k, v) -> {
                if (v instanceof String s && List.of("image", "slider_image", "thumbnail_url").contains(k))
                    out.add(s.replaceFirst("^\\w+://[^/]*", "").replaceFirst("^/*", "/"));
                imagePaths(v, out);
            });
        else if (o instanceof List<?> l)
            l.forEach(v -> imagePaths(v, out));
    }

    static String write(Object o) {
        if (o instanceof Map<?, ?> m) {
            StringJoiner j = new StringJoiner(",", "{", "}");
            m.forEach((k, v) -> j.add(write(k) + ":" + write(v)));
            return j.toString();
        } else if (o instanceof List<?> l) {
            StringJoiner j = new StringJoiner(",", "[", "]");
            l.forEach(v -> j.add(write(v)));
            return j.toString();
        }
        if (!(o instanceof String s))
            return String.valueOf(o);
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray())
            b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : c);
        return b.append('"').toString();
    }

    static final class Parser {
        static final Pattern NUM = Pattern.compile("-?\\d+([.eE][-+0-9.eE]*)?");
        final String s;
        int i;

        Parser(String s) {
            this.s = s;
        }

        char peek() {
            while (Character.isWhitespace(s.charAt(i)))
                i++;
            return s.charAt(i);
        }

        Object value() {
            char c = peek();
            if (c == '{' || c == '[') {
                Map<String, Object> m = new LinkedHashMap<>();
                List<Object> l = new ArrayList<>();
                for (i++; peek() != c + 2; ) { // '}' is '{' + 2, ']' is '[' + 2
                    Object v = value();
                    if (c == '[') {
                        l.add(v);
                    } else {
                        peek(); // skips to the ':'
                        i++;
                        m.put((String) v, value());
                    }
                    if (peek() == ',')
                        i++;
                }
                i++;
                return c == '{' ? m : l;
            } else if (c == '"') {
                StringBuilder b = new StringBuilder();
                for (i++; (c = s.charAt(i++)) != '"'; b.append(c)) {
                    if (c != '\\')
                        continue;
                    c = s.charAt(i++);
                    if (c == 'u')
                        c = (char) Integer.parseInt(s.substring(i, i += 4), 16);
                    else if ("btnfr".indexOf(c) >= 0)
                        c = "\b\t\n\f\r".charAt("btnfr".indexOf(c));
                }
                return b.toString();
            }
            for (Object w : new Object[] {true, false, null}) {
                if (s.startsWith(String.valueOf(w), i)) {
                    i += String.valueOf(w).length();
                    return w;
                }
            }
            Matcher n = NUM.matcher(s).region(i, s.length());
            if (!n.lookingAt())
                throw new IllegalArgumentException("bad JSON at " + i);
            i = n.end();
            return n.group(1) == null ? (Object) Long.parseLong(n.group()) : (Object) Double.parseDouble(n.group());
        }
    }
}
