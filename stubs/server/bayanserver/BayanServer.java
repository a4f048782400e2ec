// Stand-in for the bayan server behind MainActivity_N.main_main (and the app's configuration
// URL under it), which can't be had here. A small JDK HttpServer on this machine, at the
// setting server.url, answering from the data files in server.data: catalog.json (qaris and
// their audio and video bayans), app_config.json, and media/, whose files it serves itself.
// Parameters come in the query string, as the app sends them (with POST or GET).
package bayanserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BayanServer {

    /** Items a page: the catalog overflows it, so that the app's paging shows. */
    static final int PAGE_SIZE = 4;

    private static HttpServer server;

    private final String base;
    private final File data;
    private final List<Map<String, String>> qaris;
    private final List<Map<String, String>> bayans;

    private BayanServer(String base, File data) throws IOException {
        this.base = base;
        this.data = data;
        Map<String, List<Map<String, String>>> catalog = new Gson().fromJson(
                read("catalog.json"), new TypeToken<Map<String, List<Map<String, String>>>>() {}.getType());
        qaris = catalog.get("qaris");
        bayans = catalog.get("bayans");
    }

    /** Starts the server at the system property server.url, with the data of server.data. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        String base = System.getProperty("server.url");
        URI uri = URI.create(base);
        BayanServer answers = new BayanServer(base, new File(System.getProperty("server.data")));
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext(uri.getPath(), exchange -> {
            try {
                answers.answer(exchange, exchange.getRequestURI().getPath().substring(uri.getPath().length()));
            } finally {
                exchange.close();
            }
        });
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private void answer(HttpExchange exchange, String path) throws IOException {
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        Object body;
        if (path.startsWith("media/")) {
            File file = new File(data, path);
            if (!file.isFile() || path.contains("..")) {
                send(exchange, 404, new byte[0]);
            } else {
                send(exchange, 200, Files.readAllBytes(file.toPath()));
            }
            return;
        } else if (path.equals("app_config.php")) {
            body = result(new Gson().fromJson(read("app_config.json"), Map.class));
        } else if (path.equals("qari_list_audio.php") || path.equals("qari_list_video.php")) {
            body = page(qariList(path.contains("audio") ? "audio" : "video", q.get("keyword")), q);
        } else if (path.equals("qari_list_audio_detail.php") || path.equals("qari_list_video_detail.php")) {
            body = page(qariBayans(path.contains("audio") ? "audio" : "video", q.get("id")), q);
        } else if (path.equals("bayan_search.php")) {
            body = page(search(q.get("mode"), q.get("keyword")), q);
        } else if (path.equals("qari_auto_complete.php")) {
            List<Map<String, String>> names = new ArrayList<>();
            for (Map<String, String> qari : qariList(q.get("mode"), null)) {
                names.add(item("name", qari.get("name")));
            }
            body = result(names);
        } else {
            send(exchange, 404, new byte[0]);
            return;
        }
        send(exchange, 200, new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    // the qaris with bayans of that kind whose name holds the keyword
    private List<Map<String, String>> qariList(String kind, String keyword) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> qari : qaris) {
            if (holds(qari.get("name"), keyword) && !qariBayans(kind, qari.get("id")).isEmpty()) {
                list.add(item("id", qari.get("id"), "name", qari.get("name"), "image", base + qari.get("image")));
            }
        }
        return list;
    }

    private List<Map<String, String>> qariBayans(String kind, String qariId) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> bayan : bayans) {
            if (bayan.get("kind").equals(kind) && bayan.get("qari").equals(qariId)) {
                list.add(item("id", bayan.get("id"), "name", bayan.get("name"), "bayan_url", base + bayan.get("url")));
            }
        }
        return list;
    }

    // the bayans of that kind whose name or qari holds the keyword
    private List<Map<String, String>> search(String kind, String keyword) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> bayan : bayans) {
            Map<String, String> qari = qari(bayan.get("qari"));
            if (bayan.get("kind").equals(kind)
                    && (holds(bayan.get("name"), keyword) || holds(qari.get("name"), keyword))) {
                list.add(item("id", bayan.get("id"), "name", bayan.get("name"), "url", base + bayan.get("url"),
                        "qari", qari.get("name"), "image", base + qari.get("image")));
            }
        }
        return list;
    }

    private Map<String, String> qari(String id) {
        for (Map<String, String> qari : qaris) {
            if (qari.get("id").equals(id)) {
                return qari;
            }
        }
        throw new IllegalStateException("catalog.json: no qari " + id);
    }

    // one page of the list: status "false" past the last page, or when nothing was found
    private static Map<String, Object> page(List<Map<String, String>> list, Map<String, String> q) {
        int page = q.containsKey("page") ? Integer.parseInt(q.get("page")) : 1;
        int from = (page - 1) * PAGE_SIZE;
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", String.valueOf(from < list.size()));
        answer.put("data", from < list.size() ? list.subList(from, Math.min(list.size(), from + PAGE_SIZE)) : list.subList(0, 0));
        return result(answer);
    }

    private static boolean holds(String text, String keyword) {
        return keyword == null || text.toLowerCase().contains(keyword.trim().toLowerCase());
    }

    private static Map<String, Object> result(Object result) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("result", result);
        return answer;
    }

    private static Map<String, String> item(String... keysAndValues) {
        Map<String, String> item = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            item.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return item;
    }

    // the query's parameters, decoded ("+" and "%20" for spaces); the first of a name counts
    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2 && !q.containsKey(kv[0])) {
                    q.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
                }
            }
        }
        return q;
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(data, name).toPath()), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
