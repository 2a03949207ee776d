// Stand-in for the outside weather service that WeatherAPI calls, which these machines cannot
// reach: a small server on loopback, with the JDK's own HTTP server, for
// GET /v1/weather/point?lat=..&lng=..&params=airTemperature,waveHeight,windSpeed.
// It answers {"hours":[...]}, one entry an hour from the current hour for 10 days, with two
// sources' readings of each asked param, computed from the place and the hour. Each Authorization
// key may make stormglass.quota requests a day (10 by default); a request with no key, or over
// its key's quota, is refused.
package stormglass;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WeatherServer {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx");
    private static final String[] SOURCES = {"sg", "noaa"};

    private final int quota = Integer.getInteger("stormglass.quota", 10);
    /** Requests made so far, by day and key. */
    private final Map<String, Integer> requests = new ConcurrentHashMap<>();
    private final HttpServer server;

    private WeatherServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/v1/weather/point", this::answer);
        server.start();
    }

    /** Starts the server on a free loopback port. */
    public static WeatherServer start() throws IOException {
        return new WeatherServer();
    }

    /** The base address, for the setting stormglass.url. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String key = exchange.getRequestHeaders().getFirst("Authorization");
        if (key == null || key.isEmpty()) {
            send(exchange, 401, "{\"errors\":{\"key\":\"API key is missing\"}}");
        } else if (requests.merge(LocalDate.now(ZoneOffset.UTC) + " " + key, 1, Integer::sum) > quota) {
            send(exchange, 429, "{\"errors\":{\"key\":\"API quota exceeded\"}}");
        } else {
            Map<String, String> query = new HashMap<>();
            for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(parts[0], URLDecoder.decode(parts[1], StandardCharsets.UTF_8));
            }
            send(exchange, 200, hours(Double.parseDouble(query.get("lat")), Double.parseDouble(query.get("lng")),
                    query.get("params").split(",")));
        }
    }

    private static String hours(double lat, double lng, String[] params) {
        ZonedDateTime start = ZonedDateTime.now(ZoneOffset.UTC).truncatedTo(ChronoUnit.HOURS);
        StringBuilder json = new StringBuilder("{\"hours\":[");
        for (int h = 0; h < 10 * 24; h++) {
            ZonedDateTime time = start.plusHours(h);
            json.append(h == 0 ? "{" : ",{").append("\"time\":\"").append(time.format(TIME)).append('"');
            for (String param : params) {
                json.append(",\"").append(param).append("\":[");
                for (int source = 0; source < SOURCES.length; source++) {
                    json.append(source == 0 ? "" : ",").append(String.format(Locale.ROOT, "{\"source\":\"%s\",\"value\":%.2f}",
                            SOURCES[source], reading(param, lat, lng, time.toEpochSecond() / 3600, source)));
                }
                json.append(']');
            }
            json.append('}');
        }
        return json.append("]}").toString();
    }

    /** One source's reading at an hour since the epoch: a daily cycle over a slower swell. */
    private static double reading(String param, double lat, double lng, long hour, int source) {
        double daily = Math.sin(2 * Math.PI * (hour % 24) / 24 - 2.0);
        double swell = Math.sin(hour / 37.0 + lat * 3 + lng * 5);
        switch (param) {
            case "airTemperature":
                return 14 + (37 - lat) * 3 + 5 * daily + 3 * swell + source * 0.6;
            case "waveHeight":
                return 1.1 + 0.9 * swell + 0.15 * daily + source * 0.1;
            case "windSpeed":
                return 6 + 4 * Math.sin(hour / 23.0 + lng * 2) + 1.5 * daily + source * 0.3;
            default:
                return 0;
        }
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
