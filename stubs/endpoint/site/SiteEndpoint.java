// Stand-in for the site's endpoint, the URL in the "PHP" setting: it answers the app's two form
// POSTs from stubs/endpoint/catalog.json, on a free loopback port of this machine.
package site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SiteEndpoint {

    private static final String[] SOURCES = {"gstream", "mp4upload", "openload", "estream", "streamango"};

    /** Each request's form body, in the order received. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final JSONObject catalog;
    private final HttpServer server;

    public SiteEndpoint() throws Exception {
        catalog = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/endpoint/catalog.json")),
                StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    public String url() {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":"
                + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * "Episodes=<series link>" gets that series' entry, or the same keys with empty arrays;
     * "LinkIos=<episode href>" gets the five sources, "none" for each one the catalog lacks.
     * The value comes URL-encoded, as a form's does.
     */
    private void answer(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        requests.add(body);
        int split = body.indexOf('=');
        String key = split < 0 ? body : body.substring(0, split);
        String value = URLDecoder.decode(body.substring(split + 1), StandardCharsets.UTF_8);
        try {
            JSONObject answer;
            if (key.equals("Episodes")) {
                answer = catalog.getJSONObject("series").optJSONObject(value);
                if (answer == null) {
                    answer = new JSONObject("{\"episodes\":[],\"desc\":[],\"status\":[],\"released\":[]}");
                }
            } else if (key.equals("LinkIos")) {
                JSONObject sources = catalog.getJSONObject("sources").optJSONObject(value);
                answer = new JSONObject();
                for (String source : SOURCES) {
                    answer.put(source, sources == null ? "none" : sources.optString(source, "none"));
                }
            } else {
                exchange.sendResponseHeaders(400, -1);
                return;
            }
            byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream stream = exchange.getResponseBody()) {
                stream.write(out);
            }
        } catch (Exception e) {
            throw new IOException(e);
        } finally {
            exchange.close();
        }
    }
}
